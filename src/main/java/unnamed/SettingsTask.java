/*
 * Named task that, when executed, passes the session reached through the given settings object to
 * that session's listener through onSettings.
 */
package unnamed;

public final class SettingsTask extends NamedTask {

    public final Http2Session.Settings settings;

    public SettingsTask(Http2Session.Settings settings, Object ... args) {
        super("OkHttp %s settings", args);
        this.settings = settings;
    }

    @Override
    public final void execute() {
        Http2Session session = settings.this$0;
        session.listener.onSettings(session);
    }
}
