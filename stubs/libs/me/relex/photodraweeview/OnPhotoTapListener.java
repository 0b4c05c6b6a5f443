/*
 * Stand-in for me.relex.photodraweeview.OnPhotoTapListener (no registry serves the library): a
 * tap on the photo, x and y as fractions (0..1) of the photo shown.
 */
package me.relex.photodraweeview;

import android.view.View;

public interface OnPhotoTapListener {
    void onPhotoTap(View view, float x, float y);
}
