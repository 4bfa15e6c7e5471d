/*
 * Declares an injection method for the application object, plus a factory that builds the
 * dependency component with a module constructed around that application.
 */
package unnamed;

import com.almevel.meeting4display.Meeting4DisplayApp;
import com.almevel.meeting4display.injection.DaggerMeeting4DisplayComponent;
import com.almevel.meeting4display.injection.Meeting4DisplayModule;

public interface AppInjector
{

    void inject(Meeting4DisplayApp application);

    final class AppInjectorFactory
    {
        public static DaggerMeeting4DisplayComponent createViewModel(Meeting4DisplayApp application)
        {
            // Each call builds a fresh component.
            return DaggerMeeting4DisplayComponent.builder().meeting4DisplayModule(new Meeting4DisplayModule(application)).build();
        }
    }
}
