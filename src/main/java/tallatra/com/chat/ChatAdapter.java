/*
 * Renders chat messages in a list. add stores each ChatMessage in the adapter's own list and also
 * passes it to ArrayAdapter so that observers are notified. getCount and getItem read only that
 * own list. getView picks an incoming or outgoing row layout by sender and shows the message text
 * with its time, which is formatted from epoch seconds.
 */
package tallatra.com.chat;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import tallatra.com.R;

public class ChatAdapter extends ArrayAdapter<ChatMessage> {

    /**
     * Backing list for getCount and getItem; the positions passed to getView index into it.
     */
    private List<ChatMessage> items = new ArrayList<>();
    private Context context;
    /**
     * Reassigned on every getView call, so these refer only to the views of the row built last.
     */
    TextView incomingText,outgoingText,incomingDate,outgoingDate;

    public ChatAdapter(Context c,int id) {
        super(c, id);
        context = c;
    }

    @Override
    public void add(ChatMessage object) {
        items.add(object); //add the passed message to the List
        super.add(object); //call super fn to update listener
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public ChatMessage getItem(int index) {
        return this.items.get(index);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ChatMessage msg = getItem(position);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);





        // Only a sender of exactly "User" gets the incoming layout; any other value, including a
        // different case, gets the outgoing one. A null sender throws here.
        if(msg.getBy().equals("User")){
            row = inflater.inflate(R.layout.mn_chat_incoming, parent, false);
            incomingText = (TextView)row.findViewById(R.id.incoming_text);
            incomingDate= (TextView)row.findViewById(R.id.date_n_timeI);
            incomingText.setText(""+msg.getMessage());


            // The time string must parse as a long, otherwise NumberFormatException is thrown
            // while the row is built.
            String date  = formatDate(Long.parseLong(msg.getTime()));
            String time  = formatTime(Long.parseLong(msg.getTime()));

            if(date!=null && time!=null){
               incomingDate.setText(""+date +" "+time);
            }



        }else{
            row = inflater.inflate(R.layout.mn_chat_outgoing, parent, false);
            outgoingText = (TextView)row.findViewById(R.id.outgoing_text);
            outgoingDate= (TextView)row.findViewById(R.id.date_n_timeO);
            outgoingText.setText(""+msg.getMessage());


            String date  = formatDate(Long.parseLong(msg.getTime()));
            String time  = formatTime(Long.parseLong(msg.getTime()));

            if(date!=null && time!=null){
                outgoingDate.setText(""+date +" "+time);
            }
        }
        return row;
    }
    private String formatDate(long d) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        // The stored value is seconds since the epoch, so it is scaled to milliseconds: 60 becomes
        // 60000.
        cal.setTimeInMillis(d * 1000);
        String date = DateFormat.format("dd-MM-yyyy", cal).toString();
        return date;
    }
    private String formatTime(long d) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(d* 1000);
        // hh is the 12-hour clock and aaa adds the AM/PM marker, so 14:05 is shown as 02:05
        // followed by the marker.
        String date = DateFormat.format("hh:mm aaa", cal).toString();
        return date;
    }


}
