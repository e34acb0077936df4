package com.rendaza.milangames;

import com.rendaza.milangames.Utility.AppConstent;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Backend;

/** Runs each test with the backend stand-in on a free port, and the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class WithBackend {
    Backend backend;

    @Before
    public void startBackend() throws Exception {
        TestSupport.resetSnackbars();
        backend = new Backend(0);
        AppConstent.baseUrl = backend.baseUrl();
    }

    @After
    public void stopBackend() {
        // Replies still on their way reach this test's screens, not the next test's.
        long end = System.currentTimeMillis() + 300;
        TestSupport.await(() -> System.currentTimeMillis() > end && backend.quietFor(300));
        backend.stop();
    }
}
