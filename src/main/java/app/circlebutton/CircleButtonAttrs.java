/*
 * Index constants give each attribute's position within the CircleButton array of attribute ids.
 */
package app.circlebutton;

public final class CircleButtonAttrs
{
	public static final int CircleButton_cb_color = 0;
	public static final int CircleButton_cb_pressedRingWidth = 1;
	public static final int[] CircleButton =  { 2130968701, 2130968702 };
}
