package model;

/**
 * An item shown on a screen.
 */
public class ScreenItem {
}
