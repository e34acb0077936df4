package com.rendaza.milangames;

/**
 * Support screen: shows the support number that Home saved as "whatappnumber".
 */
public class ContactusActivity extends NamedScreen {
    @Override
    protected CharSequence text() {
        // With no number saved, this is the title followed by an empty line.
        return getTitle() + "\n" + getSharedPreferences("MilnGMMEsNSharePrfs", MODE_PRIVATE).getString("whatappnumber", "");
    }
}
