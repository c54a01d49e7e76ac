// Stand-in for SimpleCropView's LoadCallback: told whether CropImageView.startLoad got the image.
package com.isseiaoki.simplecropview.callback;

public interface LoadCallback
{
    void onSuccess();

    void onError();
}
