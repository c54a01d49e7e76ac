/*
 * A merchant screen for composing and publishing an instant post: title, description, start and
 * end date-time, a photo cropped to 16:9 and, for top-level profiles, a type and a location picked
 * from spinners. onCreate wires the form and fills default dates (now and 14 days later). The
 * photo and gallery buttons reveal an overlay, then start the camera (request 2) or a content
 * picker (request 4); onActivityResult opens the crop overlay, whose accept button stores the
 * cropped bitmap. Date fields open a date dialog followed by a time dialog, and pickerTarget
 * decides which field onTimeSet fills. postItem validates the form, scales and Base64-encodes the
 * image and sends the request, sharing isPosting and the progress dialog with OnConnectedChanged.
 */
package nl.elteren.loyalty4g.app.merchant;

import android.animation.Animator;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TimePicker;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import customviews.DatePickerFragment;
import customviews.TimePickerFragment;

import general.Helpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;
import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.ProfileInfo;
import nl.elteren.loyalty4g.backend.objects.merchant.FastlaneLocations;
import nl.elteren.loyalty4g.backend.objects.merchant.InstantPostContentRequest;

public class InstantPostMaterialActivity extends LoyaltyActivity implements
    DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
  /**
   * Post type values put in the request; typeMap maps the localized spinner labels to them, and
   * non-top-level users always send NEWS.
   */
  public static final String REWARD = "reward";
  public static final String DISCOUNT = "discount";
  public static final String NEWS = "news";

  /**
   * Static, so its value is shared across instances; postItem sets it from a network check and
   * OnConnectedChanged updates it on connectivity changes.
   */
  public static boolean INTERNET_ACCESS;
  @Bind(R.id.title_wrapper) TextInputLayout titleWrapper;
  @Bind(R.id.description_wrapper) TextInputLayout descriptionWrapper;
  @Bind(R.id.startDate_wrapper) TextInputLayout startDateWrapper;
  @Bind(R.id.endDate_wrapper) TextInputLayout endDateWrapper;
  @Bind(R.id.galleryButton) FloatingActionButton galleryButton;
  @Bind(R.id.photoButton) FloatingActionButton photoButton;
  @Bind(R.id.photoImage) ImageView photoImage;
  @Bind(R.id.textTitle) EditText textTitle;
  @Bind(R.id.textDescription) EditText textDescription;
  @Bind(R.id.startDatePicker) EditText startDatePicker;
  @Bind(R.id.endDatePicker) EditText endDatePicker;
  @Bind(R.id.typeSpinner) Spinner typeSpinner;
  @Bind(R.id.locationSpinner) Spinner locationSpinner;
  @Bind(R.id.circular_reveal_effect) View circularRevealView;
  @Bind(R.id.cropImageView) CropImageView cropView;
  @Bind(R.id.view_crop_layout) View cropViewLayout;
  /**
   * Keyed by the localized R.string labels, so the lookup in postItem works only while the type
   * spinner shows exactly those strings.
   */
  private Map<String, String> typeMap;
  /**
   * Both dates are kept as "yyyy-MM-dd HH:mm:ss" text and passed unchanged into the request.
   */
  private String startDate;
  private String endDate;
  private ProfileInfo profileInfo;
  private boolean isRegularUser;
  /**
   * Holds only the date part between onDateSet and onTimeSet, and is saved in instance state so
   * the pair survives recreation.
   */
  private String dateText;
  private String timeText;
  /**
   * Set to "start" or "end" by the date field clicks; onTimeSet writes the end date for any value
   * other than "start".
   */
  private String pickerTarget;
  /**
   * picUri is the image the crop view loads (camera output file or picked content uri);
   * croppedPicUri is the file the crop view saves to.
   */
  private Uri picUri, croppedPicUri;
  /**
   * Set only by a successful finishCrop; postItem scales this bitmap for upload.
   */
  private Bitmap croppedBitmap;
  /**
   * Filled asynchronously for top-level profiles only; postItem uses it to turn the selected
   * location name into an id.
   */
  private FastlaneLocations locations;
  ProgressDialog progressDialog = null;
  /**
   * Blocks a second submit while one is in progress; every exit path of postItem, and a
   * connectivity loss, clears it again.
   */
  private boolean isPosting = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_instantpostmaterial);
    ButterKnife.bind(this);

    // Default crop output file in the app's files dir, replaced below if the saved state holds a
    // different uri.
    croppedPicUri = getTempFileUri("instantposttempcropped");
    // Restoring picUri matters because the camera result carries no uri here: showCropView reads
    // the file named in picUri, which would be lost if the activity were recreated while the
    // camera was open.
    if (savedInstanceState != null) {
      if (savedInstanceState.containsKey("pic_uri")) {
        picUri = Uri.parse(savedInstanceState.getString("pic_uri"));
      }
      if (savedInstanceState.containsKey("pic_uri_cropped")) {
        croppedPicUri = Uri.parse(savedInstanceState.getString("pic_uri_cropped"));
      }
      // Restored so a date and time dialog sequence interrupted by recreation still writes to the
      // right field.
      pickerTarget = savedInstanceState.getString("picker_target");
      dateText = savedInstanceState.getString("date_text");
    }
    setSupportActionBar(toolbar);
    getSupportActionBar().setTitle(getString("PUBLISH_TITLE"));

    photoButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Helpers.circularReveal(circularRevealView, v, new Animator.AnimatorListener() {
          @Override
          public void onAnimationStart(Animator animation) {

          }

          @Override
          public void onAnimationEnd(Animator animation) {
            // EXTRA_OUTPUT makes the camera write the full image to the picUri file; request code
            // 2 sends the result to showCropView.
            Intent intentPicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The same file name is used on every capture, so each new photo overwrites the
            // previous temporary one.
            picUri = getTempFileUri("instantposttemp");
            intentPicture.putExtra(MediaStore.EXTRA_OUTPUT,
                picUri);
            startActivityForResult(intentPicture, 2);
          }

          @Override
          public void onAnimationCancel(Animator animation) {

          }

          @Override
          public void onAnimationRepeat(Animator animation) {

          }
        });

      }
    });

    galleryButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Helpers.circularReveal(circularRevealView, v, new Animator.AnimatorListener() {
          @Override
          public void onAnimationStart(Animator animation) {

          }

          @Override
          public void onAnimationEnd(Animator animation) {
            // A content picker returns the chosen image's uri in the result data, handled under
            // request code 4.
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select Picture"),
                4);
          }

          @Override
          public void onAnimationCancel(Animator animation) {

          }

          @Override
          public void onAnimationRepeat(Animator animation) {

          }
        });
      }
    });

    // Maps each label shown in the type spinner to the value sent to the server.
    typeMap = new HashMap<>();
    typeMap.put(getResources().getString(R.string.typeNews), NEWS);
    typeMap.put(getResources().getString(R.string.typeDiscount), DISCOUNT);
    typeMap.put(getResources().getString(R.string.typeReward), REWARD);

    titleWrapper.setHint(mStrings.getString("PUBLISH_TITLE_PLACEHOLDER"));
    descriptionWrapper.setHint(mStrings.getString("PUBLISH_DESCRIPTION_PLACEHOLDER"));
    startDateWrapper.setHint(mStrings.getString("PUBLISH_START_DATE_PLACEHOLDER"));
    endDateWrapper.setHint(mStrings.getString("PUBLISH_END_DATE_PLACEHOLDER"));

    // The 60-character counter matches the length check in postItem, which refuses longer titles.
    titleWrapper.setCounterEnabled(true);
    titleWrapper.setCounterMaxLength(60);

    // Same layout that onDateSet and onTimeSet build, so default and picked dates look alike in
    // the fields and in the request.
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Calendar calendar = Calendar.getInstance();

    startDate = dateFormat.format(calendar.getTime());
    // The default end is 14 days after the current time.
    endDate = dateFormat.format(getDateBeforeTwoWeeks(calendar.getTime()));
    startDatePicker.setText(startDate);
    endDatePicker.setText(endDate);

    // The date fields act as buttons: clicking records which field is being edited and starts the
    // date-then-time dialog chain.
    startDatePicker.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        pickerTarget = "start";
        showDatePickerDialog();
      }
    });

    endDatePicker.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        pickerTarget = "end";
        showDatePickerDialog();
      }
    });

    // Fetched once here; postItem reuses it to decide whether type and location must be read from
    // the spinners.
    profileInfo = mComm.getProfileInfo();
    // Only top-level profiles get the type and location spinners; other users post as NEWS with
    // location 0.
    if (profileInfo.isTopLevel()) {
      Resources res = getResources();
      final List<String> typeNames = new ArrayList<String>();
      typeNames.add(res.getString(R.string.typeNews));
      typeNames.add(res.getString(R.string.typeDiscount));
      typeNames.add(res.getString(R.string.typeReward));
      locations = new FastlaneLocations();
      final List<String> locationNames = new ArrayList<>();
      // The adapters are set only in this callback, so until locations arrive both spinners have
      // no adapter and getSelectedItem returns null, which postItem checks for the type spinner.
      mComm.getData(locations, new Comm.UpdateListener() {
        @Override
        public void onUpdated() {
          // Names are added in the order locations.getItems returns them; postItem maps the
          // selected name back to an id.
          for (FastlaneLocations.Location location : locations.getItems()) {
            locationNames.add(location.getName());
          }
          ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(InstantPostMaterialActivity.this,
              android.R.layout.simple_spinner_dropdown_item, typeNames);
          typeSpinner.setAdapter(typeAdapter);
          typeSpinner.setVisibility(View.VISIBLE);

          ArrayAdapter<String> locationAdapter = new ArrayAdapter<String>(InstantPostMaterialActivity.this,
              android.R.layout.simple_spinner_dropdown_item, locationNames);
          locationSpinner.setAdapter(locationAdapter);
          locationSpinner.setVisibility(View.VISIBLE);
        }

        @Override public void onError(String error) {
          Helpers.simpleNotification(InstantPostMaterialActivity.this,
              mStrings.getString("PUBLISH_ERROR_MESSAGE_TITLE"), error);
        }
      });
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // picUri stays null until a photo is taken or picked, so the key is only written when there is
    // something to restore.
    if (picUri != null) {
      outState.putString("pic_uri", picUri.toString());
    }
    if (croppedPicUri != null) {
      outState.putString("pic_uri_cropped", croppedPicUri.toString());
    }
    outState.putString("picker_target", pickerTarget);
    outState.putString("date_text", dateText);

    super.onSaveInstanceState(outState);
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedState) {
    super.onRestoreInstanceState(savedState);
    // Runs after onStart and sets the same two uris onCreate already read from this bundle.
    if (savedState.containsKey("pic_uri")) {
      picUri = Uri.parse(savedState.getString("pic_uri"));
    }
    if (savedState.containsKey("pic_uri_cropped")) {
      croppedPicUri = Uri.parse(savedState.getString("pic_uri_cropped"));
    }
  }

  /**
   * getExternalFilesDir can return null when external storage is unavailable, so the internal
   * files dir is the fallback; for "instantposttemp" the result is a file uri for
   * instantposttemp.jpg in that dir. The file itself is not created here.
   */
  private Uri getTempFileUri(String filename) {
    File dir = getExternalFilesDir(null);
    if (dir == null) {
      dir = getFilesDir();
    }

    final File file = new File(dir.getPath() + "/" + filename + ".jpg");

    return Uri.fromFile(file);
  }

  @Override
  protected void onResume() {
    // Resets the reveal overlay to invisible each time the screen resumes, for example after
    // returning from the camera or picker.
    circularRevealView.setVisibility(View.INVISIBLE);
    super.onResume();
  }

  /**
   * Adds 14 calendar days to the given date; Calendar carries the overflow into the next month or
   * year.
   */
  public Date getDateBeforeTwoWeeks(Date date) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    calendar.add(Calendar.DAY_OF_MONTH, 14);
    Date afterDate = calendar.getTime();

    return afterDate;
  }

  public void showDatePickerDialog() {
    DialogFragment newFragment = new DatePickerFragment();
    newFragment.show(getSupportFragmentManager(), "datePicker");
  }

  public void showTimePickerDialog() {
    DialogFragment newFragment = new TimePickerFragment();
    newFragment.show(getSupportFragmentManager(), "timePicker");
  }

  // add icon in action bar
  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    return super.onPrepareOptionsMenu(menu);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    this.getMenuInflater().inflate(R.menu.menu_header, menu);
    return super.onCreateOptionsMenu(menu);
  }

  /**
   * The submit item starts postItem and reports the event as handled; any other item goes to the
   * superclass.
   */
  public boolean onOptionsItemSelected(MenuItem item) {

    boolean result = true;

    switch (item.getItemId()) {

    case R.id.submit:

      postItem();
      break;

    default:

      result = super.onOptionsItemSelected(item);
      break;
    }
    return result;
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Cancelled or failed results are ignored, leaving any earlier photo and crop in place.
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
      // Camera result: the image is in the file picUri named before launch, so data is not read.
      case 2:

        showCropView();

        break;

      case 4:

        // The picker can return no data; only a real uri replaces picUri before cropping.
        if (data != null && data.getData() != null) {
          picUri = data.getData();

          showCropView();
        }
        break;
      }
    }
  }

  /**
   * The 16:9 frame matches the 1600x900 scaling in postItem, so the upload keeps the cropped
   * proportions. The previous image is cleared before loading, and the load callbacks do nothing,
   * so a failed load leaves the overlay open with no image.
   */
  private void showCropView() {
    cropViewLayout.setVisibility(View.VISIBLE);

    cropView.setCropMode(CropImageView.CropMode.RATIO_16_9);
    cropView.setInitialFrameScale(0.75f);
    cropView.setTouchPaddingInDp(20);
    cropView.setImageBitmap(null);
    cropView.startLoad(picUri, new LoadCallback() {
      @Override
      public void onSuccess() {

      }

      @Override
      public void onError() {

      }
    });
  }

  /**
   * Hides the overlay but still runs a crop to croppedPicUri; neither callback touches
   * croppedBitmap or photoImage, so any earlier accepted crop stays in place.
   */
  @OnClick(R.id.crop_discard)
  public void cropDiscard() {
    cropViewLayout.setVisibility(View.INVISIBLE);
    cropView.startCrop(croppedPicUri, new CropCallback() {
      @Override
      public void onSuccess(Bitmap cropped) {
        cropViewLayout.setVisibility(View.INVISIBLE);
      }

      @Override
      public void onError() {

      }
    }, new SaveCallback() {
      @Override
      public void onSuccess(Uri outputUri) {

      }

      @Override public void onError() {

      }
    });
  }

  @OnClick(R.id.rotate_left)
  public void rotateLeft() {
    cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
  }

  @OnClick(R.id.rotate_right)
  public void rotateRight() {
    cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
  }

  /**
   * On success the bitmap is kept for upload and shown in photoImage, whose drawable is what
   * postItem checks to decide that an image exists.
   */
  @OnClick(R.id.accept_crop)
  public void finishCrop() {
    cropView.startCrop(croppedPicUri, new CropCallback() {
      @Override public void onSuccess(Bitmap cropped) {
        croppedBitmap = cropped;
        photoImage.setImageBitmap(cropped);
        cropViewLayout.setVisibility(View.INVISIBLE);
      }

      @Override
      public void onError() {

      }
    }, new SaveCallback() {
      @Override
      public void onSuccess(Uri outputUri) {

      }

      @Override public void onError() {

      }
    });
  }

  /**
   * Checks run in order: network, image, empty title, title over 60 characters, empty description,
   * and a selected type for top-level users. Each failure shows a message, clears isPosting and
   * dismisses the wait dialog.
   */
  public void postItem() {
    if (!isPosting) {
      isPosting = true;
      progressDialog = Helpers.showWaitDialog(this, null, mStrings.getString("PUBLISHING_ITEM"));

      INTERNET_ACCESS = Helpers.isNetworkAvailable(InstantPostMaterialActivity.this);

      if (!INTERNET_ACCESS) {
        Helpers.simpleNotification(InstantPostMaterialActivity.this,
            mStrings.getString("PUBLISH_UNSUCCESS_MESSAGE_RETRY_TITLE"),
            mStrings.getString("PUBLISH_UNSUCCESS_MESSAGE_RETRY_BODY"));
        isPosting = false;
        progressDialog.dismiss();
      } else {
        // Presence is judged by photoImage's drawable rather than croppedBitmap; a successful post
        // clears the drawable so the next post needs a new crop.
        if (photoImage.getDrawable() == null) {
          Helpers.simpleNotification(InstantPostMaterialActivity.this,
              mStrings.getString("PUBLISH_ERROR_MESSAGE_TITLE"),
              mStrings.getString("PUBLISH_NO_IMAGE_ERROR"));
          isPosting = false;
          progressDialog.dismiss();
        } else if (textTitle.getText().length() == 0) {
          Helpers.simpleNotification(InstantPostMaterialActivity.this,
              mStrings.getString("PUBLISH_ERROR_MESSAGE_TITLE"),
              mStrings.getString("PUBLISH_NO_TITLE_ERROR"));
          isPosting = false;
          progressDialog.dismiss();
        } else if (textTitle.getText().length() > 60) {
          Helpers.simpleNotification(InstantPostMaterialActivity.this,
              mStrings.getString("PUBLISH_ERROR_MESSAGE_TITLE"),
              mStrings.getString("PUBLISH_TITLE_EXCEEDS_MAXIMUM_ERROR"));
          isPosting = false;
          progressDialog.dismiss();
        }

        else if (textDescription.getText().length() == 0) {
          Helpers.simpleNotification(InstantPostMaterialActivity.this,
              mStrings.getString("PUBLISH_ERROR_MESSAGE_TITLE"),
              mStrings.getString("PUBLISH_NO_DESCRIPTION_ERROR"));
          isPosting = false;
          progressDialog.dismiss();
        } else if (profileInfo.isTopLevel() && typeSpinner.getSelectedItem() == null) {
          Helpers.simpleNotification(InstantPostMaterialActivity.this,
              mStrings.getString("PUBLISH_UNSUCCESS_MESSAGE_RETRY_TITLE"),
              mStrings.getString("PUBLISH_UNSUCCESS_MESSAGE_RETRY_BODY"));
          isPosting = false;
          progressDialog.dismiss();
        } else {
          // there is an image and a title so proceed
          final String imageFullSizeString;

          // Scales to exactly 1600x900 whatever the crop size; because the crop frame is 16:9 the
          // aspect ratio is kept. JPEG quality 100, then Base64.DEFAULT encoding, which wraps
          // lines, gives the string sent in the request.
          Bitmap bitmap = Bitmap.createScaledBitmap(croppedBitmap, 1600, 900, true);
          ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
          bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);

          byte[] imageFullSizeByteArray = byteArrayOutputStream.toByteArray();
          imageFullSizeString = Base64.encodeToString(imageFullSizeByteArray, Base64.DEFAULT);

          // Defaults used for users without the spinners.
          String type = NEWS;
          int locationId = 0;
          if (profileInfo.isTopLevel()) {
            // The spinner shows localized labels; typeMap turns the selected one into REWARD,
            // DISCOUNT or NEWS.
            type = typeMap.get(typeSpinner.getSelectedItem().toString());
            locationId = locations.getUserIdByName((String) locationSpinner.getSelectedItem());
          }

          // Users in the TOP_LEVEL or SUPER_ADMIN group are sent as not regular; everyone else is
          // flagged as a regular user.
          if (mComm.getProfileInfo().mGroups.contains(ProfileInfo.GROUP_TYPES.TOP_LEVEL)
              || mComm.getProfileInfo().mGroups.contains(ProfileInfo.GROUP_TYPES.SUPER_ADMIN)) {
            isRegularUser = false;
          } else {
            isRegularUser = true;
          }

          // Declared final because the callback passes this same request to handleErrorCode.
          final InstantPostContentRequest request = new InstantPostContentRequest(
              this.textTitle.getText().toString(), this.textDescription.getText().toString(),
              imageFullSizeString, this.startDate, this.endDate, type, locationId, isRegularUser);
          mComm.postData(request, new Comm.UpdateListener() {
            @Override
            public void onUpdated() {
              // isPosting and the dialog are reset before the result is inspected; only when
              // handleErrorCode returns false is the form's image, title and description cleared.
              // Dates and croppedBitmap are kept.
              isPosting = false;
              progressDialog.dismiss();
              if (!Helpers.handleErrorCode(InstantPostMaterialActivity.this, mStrings, request)) {
                Helpers.simpleNotification(InstantPostMaterialActivity.this,
                    mStrings.getString("PUBLISH_SUCCESS_MESSAGE_TITLE"),
                    mStrings.getString("PUBLISH_SUCCESS_MESSAGE_BODY"));
                photoImage.setImageDrawable(null);
                textTitle.setText(null);
                textDescription.setText(null);

              }

            };

            @Override
            public void onError(String text) {
              Helpers.simpleNotification(InstantPostMaterialActivity.this, "",
                  "fout opgetreden: " + text);
              isPosting = false;
              progressDialog.dismiss();

            }
          });

        }
      }

    }

  }

  /**
   * Month arrives zero-based, hence the +1. Digit counts come from log10: month index 0 gives
   * log10(1)+1 = 1 digit and "-01", index 9 gives 2 digits and "-10"; day 7 gives "-07". Calls are
   * ignored when the picker view is not shown on screen.
   */
  @Override public void onDateSet(DatePicker view, int year, int month, int day) {
    if (view.isShown()) {
      int monthdigits = ((int) (Math.log10(month + 1) + 1));
      int daydigits = ((int) (Math.log10(day) + 1));

      dateText = year + "";

      if (monthdigits == 1) {
        dateText += "-0" + (month + 1);
      } else {
        dateText += "-" + (month + 1);
      }

      if (daydigits == 1) {
        dateText += "-0" + (day);
      } else {
        dateText += "-" + day;
      }

      // Between here and onTimeSet, dateText holds only "yyyy-MM-dd". onTimeSet combines it
      // with the time into whichever one pickerTarget names.
      showTimePickerDialog();

    }
  }

  /**
   * Zero is special-cased because log10(0) is negative infinity. Example: hour 9, minute 5 gives "
   * 09:05:00"; hour 14, minute 30 gives " 14:30:00". The leading space separates the time from
   * dateText, and seconds are always 00.
   */
  @Override public void onTimeSet(TimePicker view, int hour, int minute) {
    timeText = " ";

    int hourdigits = 0;
    if (hour == 0) {
      hourdigits = 1;
    } else {
      hourdigits = ((int) (Math.log10(hour) + 1));
    }
    int minutedigits = 0;
    if (minute == 0) {
      minutedigits = 1;
    } else {
      minutedigits = ((int) (Math.log10(minute) + 1));
    }

    if (hourdigits == 1) {
      timeText += "0" + hour;
    } else {
      timeText += hour;
    }

    if (minutedigits == 1) {
      timeText += ":0" + minute;
    } else {
      timeText += ":" + minute;
    }

    timeText += ":00";

    if (pickerTarget.equals("start")) {
      startDate = dateText + timeText;
      startDatePicker.setText(startDate);
    } else {
      endDate = dateText + timeText;
      endDatePicker.setText(endDate);

    }
  }

  /**
   * On losing the connection the wait dialog is dismissed, and a pending post shows the retry
   * message and clears isPosting so the user can submit again.
   */
  @Override
  protected void OnConnectedChanged(boolean connected) {
    if (connected) {
      INTERNET_ACCESS = true;

    } else {
      INTERNET_ACCESS = false;
      if (progressDialog != null) progressDialog.dismiss();
      if (isPosting) {
        Helpers.simpleNotification(InstantPostMaterialActivity.this,
            mStrings.getString("PUBLISH_UNSUCCESS_MESSAGE_RETRY_TITLE"),
            mStrings.getString("PUBLISH_UNSUCCESS_MESSAGE_RETRY_BODY"));
        isPosting = false;
      }
    }
  }

}
