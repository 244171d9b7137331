/*
 * Plain holder for one contact's number, name, photo and id; only number and photo have accessors.
 */
package app.home.contacts;

import android.graphics.Bitmap;

public class ContactItem
{
	public String number;
	public String name;
	public Bitmap photo;
	public Long contactId;
	
	public String getNumber()
	{
		return number;
	}
	
	public void setNumber(String number)
	{
		this.number = number;
	}
	
	public void setPhoto(Bitmap photo)
	{
		this.photo = photo;
	}
}
