package com.rendaza.milangames;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen that shows only its own name, the label its manifest entry gives.
 */
public abstract class NamedScreen extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView name = new TextView(this);
        // Padding in pixels.
        name.setPadding(32, 32, 32, 32);
        name.setTextSize(20);
        // text() runs inside onCreate, so an override cannot rely on fields that a subclass sets
        // after super.onCreate.
        name.setText(text());
        setContentView(name);
    }

    protected CharSequence text() {
        return getTitle();
    }
}
