/*
 * Shows one chat conversation as an activity. It restores or receives the conversation, hands it
 * to a presenter, and renders the messages that the presenter pushes back through addMessages into
 * a list adapter. Typed text goes to the presenter from the send button. Images come from a
 * gallery pick or a camera capture into a temporary file; each is previewed in a confirmation
 * dialog, shrunk and re-encoded, then sent as media content. Adapter paging, a delayed retry on a
 * handler, and per-message read callbacks all feed back into the same presenter, whose pending
 * retries are dropped before it is told the view is destroyed.
 */
package eu.jalvirix.hiengage.beretta.chat.chat.view.impl;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.messages.MessageHolders;
import com.stfalcon.chatkit.messages.MessagesList;
import com.stfalcon.chatkit.messages.MessagesListAdapter;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.activities.ImageViewerActivity;
import eu.jalvirix.hiengage.beretta.chat.chat.presenter.MessagingPresenter;
import eu.jalvirix.hiengage.beretta.chat.chat.util.Util;
import eu.jalvirix.hiengage.beretta.chat.chat.view.MessagingView;
import eu.jalvirix.hiengage.beretta.chat.chat.view.MessagingViewOutput;
import eu.jalvirix.hiengage.beretta.chat.chat.view.impl.chatkit_model.CustomIncomingImageMessageViewHolder;
import eu.jalvirix.hiengage.beretta.chat.chat.view.impl.chatkit_model.CustomIncomingTextMessageViewHolder;
import eu.jalvirix.hiengage.beretta.chat.chat.view.impl.chatkit_model.CustomOutcomingImageMessageViewHolder;
import eu.jalvirix.hiengage.beretta.chat.chat.view.impl.chatkit_model.CustomOutcomingTextMessageViewHolder;
import eu.jalvirix.hiengage.beretta.chat.chat.view.impl.chatkit_model.Message;
import eu.jalvirix.hiengage.beretta.chat.chat.view.impl.chatkit_model.User;
import eu.jalvirix.hiengage.beretta.chat.chatcore.ChatCore;
import eu.jalvirix.hiengage.beretta.chat.chatcore.models.Conversation;
import eu.jalvirix.hiengage.beretta.chat.chatcore.models.MediaContent;
import eu.jalvirix.hiengage.beretta.chat.chatcore.models.ParticipantInfo;
import eu.jalvirix.hiengage.beretta.chat.chatcore.models.ParticipantStatus;
import eu.jalvirix.hiengage.beretta.chat.chatcore.util.CoreUtil;
import eu.jalvirix.hiengage.beretta.utils.MessageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MessagingViewImpl extends AppCompatActivity implements MessagingView, MessagesListAdapter.OnLoadMoreListener, TextWatcher, MessageHolders.ContentChecker<Message> {

    private static final String TAG = MessagingViewImpl.class.getSimpleName();
    /**
     * Gallery and camera codes are told apart in onActivityResult. The permission code shares the
     * camera's value but only arrives through onRequestPermissionsResult, so the two never meet in
     * one switch.
     */
    private final static int GALLERY_REQUEST_CODE = 0;
    private final static int CAMERA_REQUEST_CODE = 1;
    private final static int PERMISSIONS_REQUEST_CAMERA = 1;
    /**
     * Type byte for which hasContentFor answers true when a message carries an image; other type
     * bytes get false.
     */
    private final static byte CONTENT_TYPE_IMG = 1;

    private Conversation mConversation;
    private MessagingViewOutput mPresenter;
    private Button mSendBtn;
    private RelativeLayout relativeLayout;
    private MessagesList mMessagesList;
    /**
     * Set by createImageFile just before the camera is launched, and saved with the instance state
     * so onActivityResult can still locate the photo if the activity was recreated while the
     * camera app was in front.
     */
    private String mCurrentPhotoPath;
    private MessagesListAdapter<IMessage> mMessagesAdapter;
    private ImageLoader mImageLoader;
    /**
     * Created with the activity, so its posts run on the thread that built the activity; onDestroy
     * clears it.
     */
    private final Handler mHandler = new Handler();
    /**
     * Smallest and largest message ids added so far; the MAX and MIN sentinels mean nothing has
     * been added yet, and addMessages uses both to decide where a new batch goes.
     */
    private long currentFirstMessageIndex = Long.MAX_VALUE;
    private long currentLastMessageIndex = Long.MIN_VALUE;
    private TextView mErrorTextView;

    /**
     * Highest id already reported as read; starting at 0 means the first positive id seen is
     * reported.
     */
    private long mMaxReadIdx = 0;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.messaging_layout);
        // Saved state takes priority over the launch extras, so a recreated activity keeps both
        // the conversation and any pending photo path.
        if (savedInstanceState != null) {
            mConversation = (Conversation) savedInstanceState.getSerializable("conversation_key");
            mCurrentPhotoPath = savedInstanceState.getString("current_photo_path_key");
        } else {
            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();
            if (bundle != null)
                mConversation = (Conversation) bundle.getSerializable("conversation_key");
        }

        if (mConversation == null) {
            Log.e(TAG, "no conversation");
            finish();
        }

        // Every later callback (send, media, paging, retry, read) forwards to this presenter.
        mPresenter = new MessagingPresenter(this, mConversation);
        //Manage ActionBar
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            String otherUserName = null;
            String otherUserAvatarUrl = null;

            supportActionBar.setCustomView(R.layout.action_bar_layout);
            // Shows the up arrow next to the custom title view; a tap on the arrow arrives in
            // onOptionsItemSelected as android.R.id.home.
            supportActionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_CUSTOM);
            View inflateView = supportActionBar.getCustomView();

            // The other participant supplies the title and avatar; without one, a placeholder name
            // and a default avatar are used.
            ParticipantInfo otherUserInfo = mConversation != null ? CoreUtil.findOtherUserIn(mConversation) : null;

            if (otherUserInfo != null) {
                otherUserName = otherUserInfo.getName();
            }else{
                otherUserName = "Unknown name";
            }

            //noinspection ConstantConditions
            ((TextView) inflateView.findViewById(R.id.action_bar_title)).setText(otherUserName);
            ImageView imgView = inflateView.findViewById(R.id.action_bar_icon);
            imgView.setVisibility(View.VISIBLE);
            if (otherUserInfo != null)
                otherUserAvatarUrl = otherUserInfo.getAvatarUrl();
            else
                otherUserAvatarUrl = "https://i.imgur.com/ROz4Jgh.png";
                // Runs after either branch, loading whichever avatar URL was chosen into the
                // action bar icon.
                Glide.with(this).load(otherUserAvatarUrl).into(imgView);

        }

        // One loader is shared by the list adapter and the image preview dialog; it ignores the
        // payload and loads through Glide bound to this activity.
        mImageLoader = (imageView, url, payload) -> {
            Glide.with(MessagingViewImpl.this).load(url).into(imageView);
        };


        mMessagesList = findViewById(R.id.messagesList);
        // Must follow the loader assignment above, because the adapter receives mImageLoader when
        // it is constructed.
        initAdapter();
        EditText editText = findViewById(R.id.messageInput);
        editText.addTextChangedListener(this);
        findViewById(R.id.attachmentButton).setOnClickListener(view -> {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(MessagingViewImpl.this);
            // Positions follow the img_src array: 0 opens a picker for any image type, and 1 takes
            // a photo, first asking for the camera permission if it is missing; after a grant, the
            // capture continues in onRequestPermissionsResult.
            alertDialog.setItems(R.array.img_src, (dialogInterface, item) -> {
                        switch (item) {
                            case 0:
                                Intent getGallery = new Intent(Intent.ACTION_GET_CONTENT);
                                getGallery.setType("image/*");
                                startActivityForResult(getGallery, GALLERY_REQUEST_CODE);
                                break;
                            case 1:
                                int checkCameraPermission = ContextCompat.checkSelfPermission(MessagingViewImpl.this, Manifest.permission.CAMERA);
                                if (checkCameraPermission == PackageManager.PERMISSION_GRANTED) {
                                    dispatchTakePictureIntent();
                                } else {
                                    ActivityCompat.requestPermissions(MessagingViewImpl.this, new String[]{Manifest.permission.CAMERA}, PERMISSIONS_REQUEST_CAMERA);
                                }
                                break;

                        }

                    }
            );
            AlertDialog alertDialog1 = alertDialog.create();
            alertDialog1.show();
        });
        mSendBtn = findViewById(R.id.messageSendButton);
        relativeLayout = findViewById(R.id.relativeLayout);
        // Passing null counts as empty text, so the send button starts disabled and half
        // transparent; this must come after mSendBtn is found.
        onTextChanged(null, 0, 0, 0);
        // Only non-empty text is forwarded. Clearing the field afterwards fires onTextChanged,
        // which disables the button again.
        mSendBtn.setOnClickListener((view) -> {
            String text = editText.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                mPresenter.textSent(text);
                editText.getText().clear();
            }
        });

        // Kept so addMessages can hide the error once messages arrive.
        mErrorTextView = findViewById(R.id.messagingFatalErrorMessage);

    }



    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("conversation_key", mConversation);
        outState.putString("current_photo_path_key", mCurrentPhotoPath);
    }

    @Override
    protected void onDestroy() {
        // Drops any pending 15-second fetch retry so it cannot reach the presenter after
        // viewDestroyed.
        mHandler.removeCallbacksAndMessages(null);
        mPresenter.viewDestroyed();
        super.onDestroy();
    }

    /**
     * Builds the name as JPEG_ plus a yyyyMMdd_HHmmss stamp plus an underscore. createTempFile
     * appends a unique part and .jpg in the app's own pictures directory, so two photos taken in
     * the same second get different files.
     */
    private File createImageFile() throws IOException {
        // Create an image file name

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Remember the path to read the photo back once it has been taken
        mCurrentPhotoPath = image.getAbsolutePath();

        return image;

    }

    /**
     * Does nothing when no app can handle image capture or the file cannot be created. Otherwise
     * the camera app gets a FileProvider content URI as EXTRA_OUTPUT, so it writes the full-size
     * picture into that file instead of returning a thumbnail in the result.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;

            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                Log.e(TAG, "File was not created", ex);
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority is the package name plus ".provider" and must match a FileProvider
                // declared with that authority for the URI to resolve.
                Uri photoURI = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, CAMERA_REQUEST_CODE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {

            case PERMISSIONS_REQUEST_CAMERA: {

                // An empty result array means the request was interrupted and is treated like a
                // denial, which is only logged.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dispatchTakePictureIntent();
                } else {
                    Log.w(TAG, "Manifest.permission.CAMERA was not granted");
                }

            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri = null;
        // A gallery pick returns its URI in the result data. A capture returns nothing there
        // because the output went to EXTRA_OUTPUT, so a file URI is rebuilt from
        // mCurrentPhotoPath. Cancelled or failed results leave uri null and no dialog opens.
        switch (requestCode) {
            case GALLERY_REQUEST_CODE:
                if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                    uri = data.getData();
                }
                break;
            case CAMERA_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    File file = new File(mCurrentPhotoPath);
                    uri = Uri.fromFile(file);
                }
                break;
        }

        if (uri != null) {
            showAcceptanceDialog(uri);
        }
    }

    /**
     * Full-screen preview that cannot be dismissed by back or an outside touch; only the Send and
     * Back buttons close it. The image is loaded into the dialog after it is shown.
     */
    private void showAcceptanceDialog(Uri uri) {
        Dialog dialog = new Dialog(MessagingViewImpl.this, R.style.ChatFullScreenDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.image_acceptance_dialog);
        View btnSend = dialog.findViewById(R.id.btn_send);
        btnSend.setOnClickListener(view -> {
            sendMessage(uri);
            dialog.dismiss();
        });
        View btnBack = dialog.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
        ImageView imageView = dialog.findViewById(R.id.dialog_image);
        mImageLoader.loadImage(imageView, uri.toString(), null);
    }

    /**
     * Compression runs first so that the stream opened below reads the shrunk file. The MIME type
     * comes from the resolver's type; when that yields no extension, the extension is taken from
     * the URI text, e.g. a camera file ending in .jpg gives "jpg", then "image/jpeg". Failures
     * while sending show a snackbar and are logged.
     */
    private void sendMessage(Uri uri) {
        try {
            compressPhoto(uri);
        } catch (Exception e) {
        }
        try {
            ContentResolver contentResolver = getContentResolver();
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            String extension = mimeTypeMap.getExtensionFromMimeType(contentResolver.getType(uri));
            if (TextUtils.isEmpty(extension))
                extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mPresenter.mediaSent(new MediaContent(MediaContent.MediaType.IMAGE, uri.toString(), getContentResolver().openInputStream(uri), mimeTypeMap.getMimeTypeFromExtension(extension)));
        } catch (Exception e) {
            MessageUtils.showSnackBar(MessagingViewImpl.this, relativeLayout, getString(R.string.chat_message_send_error), Snackbar.LENGTH_LONG);
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Treats uri.getPath() as a local file path, so it acts on the camera's file URIs. The
     * orientation tag is read before the file is overwritten, because a bitmap re-encoded with
     * compress carries no EXIF. The tag is then written back so viewers still rotate the photo
     * correctly.
     */
    private void compressPhoto(Uri uri) throws IOException {
        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
        bitmap = getResizedBitmap(bitmap, 1200);
        String orientation = new ExifInterface(uri.getPath()).getAttribute(ExifInterface.TAG_ORIENTATION);
        File file = new File(uri.getPath());
        // The original is deleted and replaced at the same path by the resized bitmap as a JPEG at
        // quality 90.
        file.delete();
        try (FileOutputStream out = new FileOutputStream(uri.getPath())) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception exception) {
        }
        if (orientation != null) {
            ExifInterface exif = new ExifInterface(uri.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
            exif.saveAttributes();
        }
    }

    /**
     * Scales by maxSize over the longer side, keeping the aspect ratio: 4000x3000 with 1200 gives
     * 0.3 and so 1200x900, while 800x600 gives 1.5 and is enlarged to 1200x900. Square images take
     * the height branch with the same result. The source bitmap is recycled, so callers must use
     * only the returned one.
     */
    private Bitmap getResizedBitmap(Bitmap bitmap, float maxSize) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float bitmapRatio;
        if (width > height) {
            bitmapRatio = maxSize / width;
        } else {
            bitmapRatio = maxSize / height;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(bitmapRatio, bitmapRatio);
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        bitmap.recycle();
        return newBitmap;
    }

    /**
     * Registers custom holders and layouts for incoming and outgoing text and image messages. The
     * host id lets the adapter tell the user's own messages from the other side's by sender id.
     */
    private void initAdapter() {
        MessageHolders holders = new MessageHolders()
                .setIncomingTextHolder(CustomIncomingTextMessageViewHolder.class)
                .setIncomingImageHolder(CustomIncomingImageMessageViewHolder.class)
                .setOutcomingTextHolder(CustomOutcomingTextMessageViewHolder.class)
                .setOutcomingImageHolder(CustomOutcomingImageMessageViewHolder.class)
                .setIncomingTextLayout(R.layout.item_custom_incoming_text_msg)
                .setOutcomingTextLayout(R.layout.item_custom_outcoming_text_msg)
                .setOutcomingImageLayout(R.layout.item_custom_outcoming_img_msg)
                .setIncomingImageLayout(R.layout.item_custom_incoming_img_msg);

        mMessagesAdapter = new MessagesListAdapter<>(ChatCore.getHostId(), holders, mImageLoader);
        mMessagesAdapter.setLoadMoreListener(this);
        mMessagesAdapter.setOnMessageClickListener(new MessagesListAdapter.OnMessageClickListener<IMessage>() {
            @Override
            public void onMessageClick(IMessage message) {
                // Only messages with a non-empty image URL open the viewer. Starting an activity
                // from the application context requires FLAG_ACTIVITY_NEW_TASK.
                if (message instanceof Message) {
                    Message msg = (Message) message;

                    if (msg.getImageUrl() != null && !msg.getImageUrl().equals("")) {
                        String url_image = msg.getImageUrl();
                        System.out.println(url_image);

                        Intent intent = new Intent(getApplicationContext(), ImageViewerActivity.class);
                        intent.putExtra("URL_IMAGE", url_image);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplicationContext().startActivity(intent);
                    }
                }

            }
        });
        mMessagesList.setAdapter(mMessagesAdapter);
    }


    @Override
    public boolean hasContentFor(Message message, byte type) {
        switch (type) {
            case CONTENT_TYPE_IMG:
                return message.getImage() != null;
        }
        return false;
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // After going back, the item still falls through to the superclass handler.
                onBackPressed();

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void addMessages(@NonNull List<eu.jalvirix.hiengage.beretta.chat.chatcore.models.Message> messages) {
        mErrorTextView.setVisibility(View.GONE);
        mMessagesList.setVisibility(View.VISIBLE);
        final List<IMessage> iMessage = new ArrayList<>();
        for (eu.jalvirix.hiengage.beretta.chat.chatcore.models.Message m : messages) {
            final User user = Util.asUser(m.getSender());
            final Message message = new Message(user, m.getBody(), m.getTimestamp(), m.getId());
            message.setListener(this::messageRead);

            if (m.getContent() != null) {
                MediaContent content = m.getContent();
                if (content.isReady()) {
                    Uri uri = Uri.fromFile(content.getFile());
                    Message.Image image = new Message.Image(uri.toString());
                    message.setImage(image);
                } else {
                    Uri uri = Util.resourceToUri(this, R.drawable.message_placeholder);
                    Message.Image placeholder = new Message.Image(uri.toString());
                    message.setImage(placeholder);
                    content.setListener(() -> {
                        Uri uri1 = Uri.fromFile(content.getFile());
                        Message.Image image = new Message.Image(uri1.toString());
                        message.setImage(image);
                        mMessagesAdapter.update(message);
                    });
                }
            }

            iMessage.add(message);
        }
        // Checked only after the loop, which does nothing for an empty list, but before get(0)
        // below, which would fail on one.
        if (messages.isEmpty()) {
            Log.e(TAG, "strange input");
            return;
        }
        // Takes the batch as ordered by ascending id, so its first element holds the lowest id and
        // its last the highest.
        final long min = messages.get(0).getId();
        final long max = messages.get(messages.size() - 1).getId();
        // A batch whose lowest id is above everything already shown is newer; it is added to the
        // start one message at a time, so the last, highest id ends up first. The first batch, or
        // any batch reaching back to ids at or below the highest shown, is appended to the end.
        // With 10 to 20 shown, 21 to 23 go to the start and 5 to 9 go to the end.
        if (currentFirstMessageIndex != Long.MAX_VALUE && currentLastMessageIndex < min) {
            // Newer messages than the ones shown go to the start of the list
            for (IMessage m: iMessage) {
                mMessagesAdapter.addToStart(m, true);
            }

        }else {
            mMessagesAdapter.addToEnd(iMessage, true);
        }
        // Widens the shown range to cover the batch just placed.
        currentFirstMessageIndex = Math.min(currentFirstMessageIndex, min);
        currentLastMessageIndex = Math.max(currentLastMessageIndex, max);
    }

    @Override
    public void showConversationInfo(@NonNull Conversation conversation) {

    }

    @Override
    public void updateAvailabilityState(@NonNull ParticipantStatus status) {

    }

    @Override
    public void updateTypingState(@NonNull ParticipantStatus status) {

    }

    @Override
    public void notifySendingFailed() {
        Toast.makeText(this, R.string.chat_failed_send, Toast.LENGTH_SHORT).show();
    }


    /**
     * Shows the error text and hides the list; INVISIBLE keeps the list's layout space, and
     * addMessages reverses both changes.
     */
    @Override
    public void notifyConversationUnavailable() {
        TextView errorMsgView = findViewById(R.id.messagingFatalErrorMessage);
        errorMsgView.setText(R.string.chat_no_conversation);
        errorMsgView.setVisibility(View.VISIBLE);
        findViewById(R.id.messagesList).setVisibility(View.INVISIBLE);
    }

    @Override
    public void notifyCanFetchLater() {
        // Asks the presenter for messages again after 15000 ms; onDestroy removes the post if it
        // is still pending.
        mHandler.postDelayed(() -> mPresenter.moreMessagesRequired(), 15000);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The button is enabled and fully opaque only while the text is non-empty; null counts as
        // empty.
        mSendBtn.setEnabled(!TextUtils.isEmpty(s));
        mSendBtn.setAlpha(TextUtils.isEmpty(s) ? 0.5f : 1);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void onLoadMore(int page, int totalItemsCount) {
        Log.d(TAG, "what is page supposed to mean? " + page + " " + totalItemsCount);
        mPresenter.moreMessagesRequired();

    }

    /**
     * Reports only ids above every earlier report, so scrolling back over older messages sends
     * nothing. Reads of 5, 7 and then 6 reach the presenter as 5 and 7.
     */
    private void messageRead(long i) {
        if (i > mMaxReadIdx) {
            mMaxReadIdx = i;
            mPresenter.messageRead(mMaxReadIdx);
        }
    }
}
