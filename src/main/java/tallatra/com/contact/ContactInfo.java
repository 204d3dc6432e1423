/*
 * Mutable holder of a name and a number, both plain strings that stay null until their setters
 * run.
 */
package tallatra.com.contact;

public class ContactInfo {

    String name,number;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
