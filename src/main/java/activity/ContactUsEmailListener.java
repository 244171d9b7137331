/*
 * Builds an email from the Contact Us form when its button is tapped. The subject field's text
 * becomes the email subject. The message field's text, a "Regards" line and the name become the
 * body. A chooser then opens for the apps that handle the mailto intent.
 */
package activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.util.ContactUtils;

import com.elledex.callrecorder.activities.ContactUs;

public class ContactUsEmailListener implements View.OnClickListener {

	public final ContactUs activity;

	public ContactUsEmailListener(ContactUs activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String subject = ContactUs.getNameInput(activity).getText().toString();
		String message = ContactUs.getSubjectInput(activity).getText().toString();
		// Body example: message "Hi" and name "Tester" give "Hi\nRegards\n Tester", with a space
		// after the second newline.
		String toName = ContactUs.getMessageInput(activity).getText().toString() + "\n" + "Regards"  + "\n " + subject;


		Context context = activity;
		String emailAddress = "developer@mail.example";

		Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + emailAddress));
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, message);
		emailIntent.putExtra(Intent.EXTRA_TEXT, toName);

		// resolveActivity returns null when no installed app accepts the intent; checking first
		// keeps startActivity from failing, and a toast is shown instead.
		if(emailIntent.resolveActivity(context.getPackageManager()) != null) {
			context.startActivity(Intent.createChooser(emailIntent, "Choose an Email App"));
		}
		else{
			ContactUtils.showToast(context, " No Email App Available!");
		}
		// Runs in both branches, so the form is emptied even when no email app was found.
		ContactUs.clearFields(activity);
	}
}
