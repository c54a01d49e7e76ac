/*
 * Connects InstantPostMaterialActivity's view fields and crop-button handlers to the views found
 * through the finder, and clears those fields again on unbind. bind first lets the LoyaltyActivity
 * binder set the inherited fields, then looks up each id with findRequiredView, casts the view to
 * the field's type and assigns it; the quoted text names the field or method in the failure
 * message when an id is not found. Four crop buttons get click listeners that call the activity's
 * crop methods, and unbind nulls the same sixteen fields that bind sets.
 */
package nl.elteren.loyalty4g.app.merchant;

import android.view.View;

import butterknife.ButterKnife;

import nl.elteren.loyalty4g.app.R;

public class InstantPostMaterialActivity$$ViewBinder<T extends nl.elteren.loyalty4g.app.merchant.InstantPostMaterialActivity> extends nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first so the inherited fields are in place before this subclass binds
    // its own.
    super.bind(finder, target, source);

    // One local is reused for every lookup; each find is followed at once by its cast or listener.
    View view;
    view = finder.findRequiredView(source, R.id.title_wrapper, "field 'titleWrapper'");
    target.titleWrapper = finder.castView(view, R.id.title_wrapper, "field 'titleWrapper'");
    view = finder.findRequiredView(source, R.id.description_wrapper, "field 'descriptionWrapper'");
    target.descriptionWrapper = finder.castView(view, R.id.description_wrapper, "field 'descriptionWrapper'");
    view = finder.findRequiredView(source, R.id.startDate_wrapper, "field 'startDateWrapper'");
    target.startDateWrapper = finder.castView(view, R.id.startDate_wrapper, "field 'startDateWrapper'");
    view = finder.findRequiredView(source, R.id.endDate_wrapper, "field 'endDateWrapper'");
    target.endDateWrapper = finder.castView(view, R.id.endDate_wrapper, "field 'endDateWrapper'");
    view = finder.findRequiredView(source, R.id.galleryButton, "field 'galleryButton'");
    target.galleryButton = finder.castView(view, R.id.galleryButton, "field 'galleryButton'");
    view = finder.findRequiredView(source, R.id.photoButton, "field 'photoButton'");
    target.photoButton = finder.castView(view, R.id.photoButton, "field 'photoButton'");
    view = finder.findRequiredView(source, R.id.photoImage, "field 'ivPhotoImage'");
    target.photoImage = finder.castView(view, R.id.photoImage, "field 'ivPhotoImage'");
    view = finder.findRequiredView(source, R.id.textTitle, "field 'tTitle'");
    target.textTitle = finder.castView(view, R.id.textTitle, "field 'tTitle'");
    view = finder.findRequiredView(source, R.id.textDescription, "field 'tDescription'");
    target.textDescription = finder.castView(view, R.id.textDescription, "field 'tDescription'");
    view = finder.findRequiredView(source, R.id.startDatePicker, "field 'startDatePicker'");
    target.startDatePicker = finder.castView(view, R.id.startDatePicker, "field 'startDatePicker'");
    view = finder.findRequiredView(source, R.id.endDatePicker, "field 'endDatePicker'");
    target.endDatePicker = finder.castView(view, R.id.endDatePicker, "field 'endDatePicker'");
    view = finder.findRequiredView(source, R.id.typeSpinner, "field 'typeSpinner'");
    target.typeSpinner = finder.castView(view, R.id.typeSpinner, "field 'typeSpinner'");
    view = finder.findRequiredView(source, R.id.locationSpinner, "field 'locationSpinner'");
    target.locationSpinner = finder.castView(view, R.id.locationSpinner, "field 'locationSpinner'");
    // circularRevealView and cropViewLayout are declared as plain View, so they are assigned
    // without castView.
    view = finder.findRequiredView(source, R.id.circular_reveal_effect, "field 'circularRevealView'");
    target.circularRevealView = view;
    view = finder.findRequiredView(source, R.id.cropImageView, "field 'cropView'");
    target.cropView = finder.castView(view, R.id.cropImageView, "field 'cropView'");
    view = finder.findRequiredView(source, R.id.view_crop_layout, "field 'cropViewLayout'");
    target.cropViewLayout = view;
    // These four buttons are looked up only to attach listeners; no field keeps them, which is why
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.crop_discard, "method 'cropDiscard'");
    // ButterKnife's debouncing listener suppresses rapid repeat clicks, so one tap reaches
    // cropDiscard once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clicked
        ) {
          target.cropDiscard();
        }
      });
    view = finder.findRequiredView(source, R.id.rotate_left, "method 'rotateLeft'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clicked
        ) {
          target.rotateLeft();
        }
      });
    view = finder.findRequiredView(source, R.id.rotate_right, "method 'rotateRight'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clicked
        ) {
          target.rotateRight();
        }
      });
    // finishCrop is the path that stores the cropped bitmap that postItem later uploads.
    view = finder.findRequiredView(source, R.id.accept_crop, "method 'finishCrop'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clicked
        ) {
          target.finishCrop();
        }
      });
  }

  @Override public void unbind(T target) {
    // The parent's unbind clears the inherited fields before this class clears its own.
    super.unbind(target);

    // Only the field references are nulled; the click listeners set in bind stay attached to their
    // views.
    target.titleWrapper = null;
    target.descriptionWrapper = null;
    target.startDateWrapper = null;
    target.endDateWrapper = null;
    target.galleryButton = null;
    target.photoButton = null;
    target.photoImage = null;
    target.textTitle = null;
    target.textDescription = null;
    target.startDatePicker = null;
    target.endDatePicker = null;
    target.typeSpinner = null;
    target.locationSpinner = null;
    target.circularRevealView = null;
    target.cropView = null;
    target.cropViewLayout = null;
  }
}
