/*
 * Displays one layout resource chosen by the caller: newInstance stores its id in the arguments
 * under "layoutid", and onCreateView inflates that id without attaching it to the container.
 */
package tallatra.com.orders;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class LayoutFragment extends Fragment
{
    public static LayoutFragment newInstance(int layoutid)
    {
        LayoutFragment localLayoutFragment = new LayoutFragment();
        Bundle localBundle = new Bundle();
        localBundle.putInt("layoutid", layoutid);
        localLayoutFragment.setArguments(localBundle);
        return localLayoutFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Expects arguments set by newInstance; if no id was stored, -1 is passed to inflate.
        return (ViewGroup)inflater.inflate(getArguments().getInt("layoutid", -1), container, false);
    }
}
