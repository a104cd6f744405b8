/*
 * Shows the current song's Hangeul lyrics in one TextView.
 */
package app.lyrics.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.lyrics.db.CurrentLyrics;
import noviaprims.gfriend.R;

public class HangeulFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        CurrentLyrics cr = CurrentLyrics.getInstance();
        String lyrics = String.valueOf(cr.hangeul);

        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself, and passing the container still applies its layout parameters.
        View rootView = inflater.inflate(R.layout.fragment_hangeul, container, false);
        TextView textView = rootView.findViewById(R.id.txt_han);
        textView.setText(lyrics);

        return rootView;
    }

}
