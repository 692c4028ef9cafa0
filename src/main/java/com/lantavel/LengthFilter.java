package com.lantavel;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Truncates input text at max characters and notifies listener when no room is left.
 */
class LengthFilter implements InputFilter {

    private int mMax;
    private KeyBoardBarViewListener listener;

    LengthFilter(int max, KeyBoardBarViewListener listener) {
        mMax = max;
        this.listener = listener;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        // Room left once the replaced range is freed. For example, max 10, dest length 8 and 2
        // chars replaced gives keep 4.
        int keep = mMax - (dest.length() - (dend - dstart));

        CharSequence filterCharSequence;
        // With no room, the whole insertion is dropped and the listener, which must be non-null,
        // gets the limit.
        if (keep <= 0) {
            listener.onInputContentOverLength(mMax);
            filterCharSequence = "";
        } else if (keep >= end - start) {
            filterCharSequence = null; // keep original
        } else {
            // Turn the count into an end index within source.
            keep += start;
            // do not cut a surrogate pair in half
            if (Character.isHighSurrogate(source.charAt(keep - 1)) && --keep == start) {
                filterCharSequence = "";
            } else {
                filterCharSequence = source.subSequence(start, keep);
            }
        }

        return filterCharSequence;
    }
}
