package unnamed;

import com.almevel.meeting4display.Meeting4DisplayApp;

public interface AppInjector
{

    void inject(Meeting4DisplayApp application);

    final class AppInjectorFactory
    {
        public static AppComponent createViewModel(Meeting4DisplayApp application)
        {
            return new AppComponent(new AppModule(application));
        }
    }
}
