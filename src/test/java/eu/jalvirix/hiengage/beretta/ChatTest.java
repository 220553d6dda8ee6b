/*
 * Exercises the chat screen end to end. A freshly signed-up shooter requests the seeded coach as
 * trainer on the team screen, then opens the chat from that row. Text, a gallery image and a
 * camera photo are sent through the real screen. Robolectric shadows answer the pick and capture
 * intents, and the message list's adapter count shows what arrived. The first test also signs in
 * as the coach to check that the other side receives the messages and pages in older ones.
 */
package eu.jalvirix.hiengage.beretta;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import eu.jalvirix.hiengage.beretta.activities.ImageViewerActivity;
import eu.jalvirix.hiengage.beretta.chat.chatcore.impl.ChatAPI;
import eu.jalvirix.hiengage.beretta.utils.RuntimeStorageManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat between a shooter and his trainer, opened from the team screen, on the chat stand-in. */
public class ChatTest extends JobSupport {

    /** A new shooter who asks the seeded coach to train him, then opens the chat with him. */
    private Activity newShooterChatsWithCoach(String email) {
        signUpAndIn(email);
        Activity team = drawer(R.id.nav_team);
        click(team, R.id.requestTrainerButton);
        // The request dialog takes the trainer's login in its text field. Its positive button
        // sends the request.
        AlertDialog request = dialog();
        ((TextView) request.findViewById(R.id.textEditText)).setText("coach@example.com");
        press(request, AlertDialog.BUTTON_POSITIVE);
        // Opens the chat through the chat area of the team row that shows the trainer's name.
        return clickInRow(team, "Marco Bianchi", R.id.chatContainer);
    }

    @Test
    public void textReachesTheOtherUserWhoScrollsBackToOlderMessages() {
        String email = newEmail();
        Activity chat = newShooterChatsWithCoach(email);
        // Send stays disabled while the input is empty.
        assertFalse(chat.findViewById(R.id.messageSendButton).isEnabled());
        // The loop runs i from 0 to 20, which is 21 messages. That is one more than the list first
        // shows on the other side.
        for (int i = 0; i <= 20; i++) {
            type(chat, R.id.messageInput, "message " + i);
            chat.findViewById(R.id.messageSendButton).performClick();
        }
        // The clicks are not settled one by one; a single settle lets all 21 sends finish.
        host.settle();
        // The test expects the input to be emptied after the last send, which disables the button
        // again.
        assertFalse(chat.findViewById(R.id.messageSendButton).isEnabled());
        host.back();
        signOut();

        signIn("coach@example.com", "coach123");
        Activity team = drawer(R.id.nav_team);
        // The shooter's row is expected to show his login followed by the count 21, one for each
        // message sent.
        assertTrue(host.describe(), host.describe().contains(email + "\n  21\n"));
        chat = clickInRow(team, email, R.id.chatContainer);
        assertTrue(host.describe().contains("message 20"));
        RecyclerView list = chat.findViewById(R.id.messagesList);
        // The first load holds the 20 newest of the 21 messages.
        assertEquals(20, list.getAdapter().getItemCount());
        // Scrolling to the last loaded position makes the list fetch the older page, which brings
        // the count to 21.
        list.scrollToPosition(19);
        host.settle();
        assertEquals(21, list.getAdapter().getItemCount());
        // The authors' names come from the user list the team screen handed to the chat.
        assertTrue(ChatAPI.getUserList(RuntimeStorageManager.getInstance().getUserID()).stream().anyMatch(u -> u.getName().equals(email)));
    }

    @Test
    public void galleryImageIsSentShownOpenedFullScreenAndSaved() throws IOException {
        Activity chat = newShooterChatsWithCoach(newEmail());
        RecyclerView list = chat.findViewById(R.id.messagesList);
        // A picked file that does not exist must send nothing, so the list stays empty.
        pickFromGallery(chat, new File(chat.getCacheDir(), "missing.jpg"));
        assertEquals(0, list.getAdapter().getItemCount());

        File photo = new File(chat.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A tiny file is written so the picked file exists.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        pickFromGallery(chat, photo);
        assertEquals(1, list.getAdapter().getItemCount());
        // The only message is the image. Tapping it opens the full-screen viewer.
        list.getChildAt(0).performClick();
        Activity viewer = host.settle();
        assertEquals(ImageViewerActivity.class, viewer.getClass());
        click(viewer, R.id.saveButton);
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ShootingData");
        // This test saves once, so the app's folder under Pictures is expected to hold exactly one
        // file.
        assertEquals(1, saved.list().length);
    }

    @Test
    public void cameraPhotoIsSentThroughTheAppsFileProvider() {
        Activity chat = newShooterChatsWithCoach(newEmail());
        // A camera app is installed and the camera permission granted.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        shadowOf(chat.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(chat, R.id.attachmentButton);
        // Item 1 of the attachment dialog is the camera; pickFromGallery uses item 0.
        dialog().getListView().performItemClick(null, 1, 1);
        host.settle();
        // The result carries no data Intent, so what gets sent comes from what the screen set up
        // before launching the capture. AppTestSupport clears FileProvider's cached roots before
        // each test, so the app's provider resolves against this test's folders.
        shadowOf(chat).receiveResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_OK, null);
        host.settle();
        // The preview dialog's Send button must be pressed before anything is posted.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_send).performClick();
        host.settle();
        assertEquals(1, ((RecyclerView) chat.findViewById(R.id.messagesList)).getAdapter().getItemCount());
    }

    /** The gallery app answers the screen's pick with the file; the preview's Send sends it. */
    private void pickFromGallery(Activity chat, File picked) {
        click(chat, R.id.attachmentButton);
        dialog().getListView().performItemClick(null, 0, 0);
        host.settle();
        // The Intent passed here must equal the one the screen started, in action and type.
        // Otherwise the result matches no request.
        shadowOf(chat).receiveResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        host.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_send).performClick();
        host.settle();
    }
}
