/*
 * A Gallery that passes item taps on as a bare adapter position.
 */
package com.lorlano.app.widgetnew;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

/**
 * Gallery whose item taps are reported by adapter position only.
 */
public class CustomLeftGallery extends Gallery {

    public interface IOnItemClickListener {
        void onItemClick(int position);
    }

    public CustomLeftGallery(Context context) {
        super(context);
    }

    public CustomLeftGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This is an overload, not an override: it wraps the listener in the platform's
     * OnItemClickListener, so calling the platform setter later replaces it. The listener is
     * called without a null check, so it must not be null.
     */
    public void setOnItemClickListener(final IOnItemClickListener listener) {
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(position);
            }
        });
    }
}
