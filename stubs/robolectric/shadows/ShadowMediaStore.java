// Stand-in for the host: a Robolectric shadow of android.provider.MediaStore (Robolectric's own,
// extended). createDeleteRequest (API 30+) asks the media provider's call(), which Robolectric's
// FakeMediaProvider lacks. Here, as on a device, it gives a PendingIntent for the confirmation
// screen, with the items to delete as the intent's ClipData; that screen (a test's own code under
// Robolectric) deletes them and answers RESULT_OK, or answers RESULT_CANCELED.
package shadows;

import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collection;

@Implements(MediaStore.class)
public class ShadowMediaStore extends org.robolectric.shadows.ShadowMediaStore {

    @Implementation(minSdk = Build.VERSION_CODES.R)
    protected static PendingIntent createDeleteRequest(ContentResolver resolver, Collection<Uri> uris) {
        ClipData items = null;
        for (Uri uri : uris) {
            if (items == null) items = ClipData.newRawUri(null, uri);
            else items.addItem(new ClipData.Item(uri));
        }
        Intent confirm = new Intent();
        confirm.setClipData(items);
        return PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, confirm,
                PendingIntent.FLAG_IMMUTABLE);
    }
}
