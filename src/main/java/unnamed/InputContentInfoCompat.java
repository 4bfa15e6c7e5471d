/*
 * Gives one interface over committed input content: a content URI, a clip description, an optional
 * link URI and a permission request. On API 25 and up it delegates to the platform
 * InputContentInfo. Below that it keeps the three values in plain fields, and requesting
 * permission does nothing. The URI constructor picks the implementation by SDK level, and callers
 * then go through impl.
 */
package unnamed;

import android.content.ClipDescription;
import android.net.Uri;
import android.os.Build;
import android.view.inputmethod.InputContentInfo;

public final class InputContentInfoCompat {
    public final InputContentInfoImpl impl;

    public interface InputContentInfoImpl {
        ClipDescription getDescription();

        Object getInputContentInfo();

        Uri getContentUri();

        void requestPermission();

        Uri getLinkUri();
    }

    public static final class InputContentInfoApi25Impl implements InputContentInfoImpl {

        /**
         * Platform object that every getter and requestPermission forwards to.
         */
        public final InputContentInfo mObject;

        /**
         * Wraps an existing platform object; anything else fails the cast with ClassCastException.
         */
        public InputContentInfoApi25Impl(Object inputContentInfo) {
            this.mObject = (InputContentInfo) inputContentInfo;
        }

        @Override
        public final ClipDescription getDescription() {
            return this.mObject.getDescription();
        }

        @Override
        public final Uri getContentUri() {
            return this.mObject.getContentUri();
        }

        @Override
        public final void requestPermission() {
            this.mObject.requestPermission();
        }

        @Override
        public final Uri getLinkUri() {
            return this.mObject.getLinkUri();
        }

        @Override
        public final Object getInputContentInfo() {
            // Returns the wrapped platform object as an Object so the interface can also be used
            // on older API levels.
            return this.mObject;
        }

        public InputContentInfoApi25Impl(Uri contentUri, ClipDescription description, Uri linkUri) {
            this.mObject = new InputContentInfo(contentUri, description, linkUri);
        }
    }

    public static final class InputContentInfoBaseImpl implements InputContentInfoImpl {

        public final Uri mContentUri;
        public final ClipDescription mDescription;
        public final Uri mLinkUri;

        public InputContentInfoBaseImpl(Uri contentUri, ClipDescription description, Uri linkUri) {
            this.mContentUri = contentUri;
            this.mDescription = description;
            this.mLinkUri = linkUri;
        }

        @Override
        public final Uri getContentUri() {
            return this.mContentUri;
        }

        @Override
        public final ClipDescription getDescription() {
            return this.mDescription;
        }

        @Override
        public final Uri getLinkUri() {
            return this.mLinkUri;
        }

        /**
         * With no platform object below API 25 there is nothing to ask, so the call has no effect.
         */
        @Override
        public final void requestPermission() {
        }

        @Override
        public final Object getInputContentInfo() {
            // There is no platform InputContentInfo to unwrap here, so callers get null and must
            // handle it.
            return null;
        }
    }

    /**
     * Accepts only the API 25 wrapper, as used when wrapping an existing platform object.
     */
    public InputContentInfoCompat(InputContentInfoApi25Impl impl) {
        this.impl = impl;
    }

    public InputContentInfoCompat(Uri contentUri, ClipDescription description, Uri linkUri) {
        // InputContentInfo exists only from API 25, so earlier devices get the field-backed
        // version.
        if (Build.VERSION.SDK_INT >= 25) {
            impl = new InputContentInfoApi25Impl(contentUri, description, linkUri);
        } else {
            impl = new InputContentInfoBaseImpl(contentUri, description, linkUri);
        }
    }
}
