/*
 * Builds a mail intent addressed to the feedback address, with a subject formatted from the app
 * name, and starts it, or shows an error toast when nothing can handle it.
 */
package mydiary.soulfromhell.com.diary.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.soulfromhell.mydiary.R;

/**
 * Opens the user's mail app with a feedback mail about this app.
 */
public class FeedbackUtils {

    public static void sendFeedback(Activity activity) {
        // Only apps that handle mailto: links answer a SENDTO intent with this data.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{activity.getString(R.string.feedback_email)});
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.feedback_subject,
                activity.getString(R.string.app_name)));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, R.string.err_no_mail_activity, Toast.LENGTH_SHORT).show();
        }
    }
}
