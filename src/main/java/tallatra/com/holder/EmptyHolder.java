package tallatra.com.holder;

// Class without members.
public class EmptyHolder {
}
