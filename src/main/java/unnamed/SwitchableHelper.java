/*
 * One object serves several single-method interfaces, with its behaviour chosen by kind. apply
 * maps a Throwable or a Cursor to a result. readFromJson reads a plain object, a thread sample, or
 * a default value. authenticate always returns null. getDeviceType names the device class from
 * system features gated by SDK level.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.util.JsonReader;

import java.io.IOException;

public final class SwitchableHelper implements Mapper, Authenticator, JsonAdapters.TypeAdapter,
        DeviceTypeResolver {
    /**
     * apply treats 0, 1, 2 and any other value differently. readFromJson treats 5, 6 and any other
     * value differently.
     */
    public final int kind;

    public SwitchableHelper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object obj) {
        switch (kind) {
            case 0:
                Throwable th = (Throwable) obj;
                // Kind 0 never returns: it wraps the given Throwable as the cause and throws.
                throw new DatabaseTimeoutException("Timed out while trying to open db.", th);
            case 1:
                boolean z = false;
                // Kind 1 is true only when the cursor has at least one row; the cursor position is
                // not moved.
                if (((Cursor) obj).getCount() > 0) {
                    z = true;
                }
                return Boolean.valueOf(z);
            case 2:
                // Kind 2 advances the cursor by one row and reports whether that row exists.
                return Boolean.valueOf(((Cursor) obj).moveToNext());
            default:
                Cursor cursor = (Cursor) obj;
                // Reads column 0 of the next row as a Long. For example, a cursor with one row
                // holding 42 gives 42 on the first call and null on the second.
                boolean moveToNext = cursor.moveToNext();
                if (moveToNext) {
                    return Long.valueOf(cursor.getLong(0));
                }
                return null;
        }
    }

    @Override
    public final Request authenticate(Route route, Response response) {
        return null;
    }

    /**
     * Selects the reader by kind. Kind 6 builds a ThreadSample and requires name, importance and
     * frames.
     */
    @Override
    public final Object readFromJson(JsonReader reader) throws IOException {
        switch (kind) {
            case 5:
                return JsonAdapters.readObject(reader);
            case 6:
                ReportEncoder encoder = JsonAdapters.CONTEXT;
                // The kind 6 value must be a JSON object.
                reader.beginObject();
                String name = null;

                Integer importance = null;

                FrameList _frames = null;

                // Unknown names are skipped, so extra fields are tolerated. A repeated field keeps
                // its last value.
                while (reader.hasNext()) {
                    String nextName = reader.nextName();
                    if (nextName.equals("name")) {
                        name = reader.nextString();
                        if (name == null) {
                            throw new NullPointerException("Null name");
                        }
                    } else if (nextName.equals("importance")) {
                        importance = reader.nextInt();
                    } else if (nextName.equals("frames")) {
                        _frames = JsonAdapters.readArray(reader, new FrameFactory(4));
                    } else {
                        reader.skipValue();
                    }
                }
                reader.endObject();

                // Collects the name of each missing field. For example, only name present gives "
                // importance frames" and the message "Missing required properties: importance
                // frames".
                String str = "";

                if (name == null) {
                    str = str.concat(" name");
                }

                if (importance == null) {
                    str = str.concat(" importance");
                }
                if (_frames == null) {
                    str = StringUtils.append(str, " frames");
                }
                if (str.isEmpty()) {
                    // An empty str means all three fields were read, so importance is non-null
                    // here.
                    return new ThreadSample(name, importance.intValue(), _frames);
                }

                throw new IllegalStateException("Missing required properties:".concat(str));
            default:
                return JsonAdapters.readDefault(reader);
        }
    }

    /**
     * Returns the device type for the given {@link Context},
     * or an empty string if none matches.
     */
    @Override
    public final String getDeviceType(Context context) {
        // Watch, automotive and embedded are only queried from SDK 20, 23 and 26 onward.
        int type = Build.VERSION.SDK_INT;

        // Checks run in order, so a device reporting several features gets the first match;
        // television wins.
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEVISION)) {
            return "tv";
        } else if (type >= 20
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WATCH)) {
            return "watch";
        } else if (type >= 23
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_AUTOMOTIVE)) {
            return "auto";
        } else if (type >= 26
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_EMBEDDED)) {
            return "embedded";
        } else {
            return "";
        }
    }
}
