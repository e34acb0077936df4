package com.rendaza.milangames;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class TimetableTest extends WithBackend {
    @Before
    public void logIn() {
        TestSupport.logIn("1");
    }

    @Test
    public void timetableListsTheGamesAndACardOpensItsChart() {
        TimeTableActivity timetable = Robolectric.setupActivity(TimeTableActivity.class);
        RecyclerView rows = timetable.rvtimetable;
        TestSupport.await(() -> rows.getChildCount() == 4);
        TextView title = rows.getChildAt(1).findViewById(R.id.txttitle);
        assertEquals("MILAN DAY", title.getText().toString());
        assertEquals("03:00 PM", ((TextView) rows.getChildAt(1).findViewById(R.id.closetime)).getText().toString());
        rows.getChildAt(1).findViewById(R.id.card).performClick();
        Intent chart = shadowOf(timetable).getNextStartedActivity();
        assertEquals(backend.baseUrl() + "chart/2", chart.getStringExtra("id"));

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, chart).setup().get();
        assertEquals(backend.baseUrl() + "chart/2", shadowOf(findWebView(page)).getLastLoadedUrl());
    }

    private WebView findWebView(WebViewActivity page) {
        return (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }
}
