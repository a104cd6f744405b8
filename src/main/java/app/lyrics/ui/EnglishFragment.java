/*
 * Shows the English lyrics of the current song in one TextView.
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

/*
    Class needs Current Lyrics

 */

public class EnglishFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        CurrentLyrics cr = CurrentLyrics.getInstance();
        // The text is read once from the CurrentLyrics instance as the view is built, so a later
        // change there appears only after the view is recreated.
        String lyrics = String.valueOf(cr.english);

        View rootView = inflater.inflate(R.layout.fragment_english, container, false);

        TextView textView = rootView.findViewById(R.id.txt_eng);
        textView.setText(lyrics);

        return rootView;
    }

}
