/*
 * Shows the current song's romanized lyrics in one TextView, read at view creation.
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

public class RomanizationFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        CurrentLyrics cr = CurrentLyrics.getInstance();
        String lyrics = String.valueOf(cr.romanization);

        View rootView = inflater.inflate(R.layout.fragment_romanization, container, false);
        TextView textView = rootView.findViewById(R.id.txt_rom);
        // setText runs only here, so the shown text stays fixed for this view even if the
        // romanization field of the CurrentLyrics instance changes later.
        textView.setText(lyrics);

        return rootView;
    }

}
