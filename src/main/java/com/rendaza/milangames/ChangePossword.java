/*
 * A screen that shows nothing but its own title, through NamedScreen.
 */
package com.rendaza.milangames;

public class ChangePossword extends NamedScreen {
}
