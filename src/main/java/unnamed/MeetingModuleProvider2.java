package unnamed;

import android.content.SharedPreferences;
import android.util.Log;

import com.almevel.meeting4display.data.remote.MeetingWebService;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.Collections;

/**
 * kind 0 builds the web service from the provided Retrofit. Any other kind builds a Session from
 * the provided SharedPreferences.
 */
public final class MeetingModuleProvider2 implements Provider {
    public final MeetingModule module;
    public final Provider provider;
    public final int kind;

    public MeetingModuleProvider2(MeetingModule module, Provider provider, int kind) {
        this.kind = kind;
        this.module = module;
        this.provider = provider;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                Retrofit retrofit = (Retrofit) this.provider.get();
                // getClass() on module and retrofit throws NullPointerException early when either
                // is null.
                this.module.getClass();
                Log.d("Meeting4DisplayModule", "provideMeetingWebService");
                retrofit.getClass();
                // java.lang.reflect.Proxy can only implement interfaces, so any other type is
                // rejected with IllegalArgumentException.
                if (MeetingWebService.class.isInterface()) {
                    // The service interface and all its super-interfaces must not be generic
                    ArrayDeque<Class<?>> check = new ArrayDeque<>(1);
                    check.add(MeetingWebService.class);
                    while (!check.isEmpty()) {
                        Class<?> candidate = check.removeFirst();
                        if (candidate.getTypeParameters().length != 0) {
                            StringBuilder message = new StringBuilder("Type parameters are unsupported on ");
                            message.append(candidate.getName());
                            if (candidate != MeetingWebService.class) {
                                message.append(" which is an interface of ");
                                message.append(MeetingWebService.class.getName());
                            }
                            throw new IllegalArgumentException(message.toString());
                        }
                        // Super-interfaces are queued, so the whole hierarchy is checked
                        // breadth-first.
                        Collections.addAll(check, candidate.getInterfaces());
                    }
                    // With eager validation every declared abstract method is parsed now, so a bad
                    // declaration fails at creation rather than on first call. Default methods
                    // (when Java 8 types exist) and static methods are skipped.
                    if (retrofit.validateEagerly) {
                        Platform platform = Platform.PLATFORM;
                        for (Method method : MeetingWebService.class.getDeclaredMethods()) {
                            if (!(platform.hasJava8Types && method.isDefault()) && !Modifier.isStatic(method.getModifiers())) {
                                retrofit.loadServiceMethod(method);
                            }
                        }
                    }
                    // Every call on the returned proxy is dispatched through
                    // ServiceInvocationHandler.
                    MeetingWebService service = (MeetingWebService) Proxy.newProxyInstance(MeetingWebService.class.getClassLoader(), new Class[]{MeetingWebService.class}, new ServiceInvocationHandler(retrofit));
                    CancellableContinuationHelper.register(service);
                    return service;
                }
                throw new IllegalArgumentException("API declarations must be interfaces.");
            default:
                SharedPreferences sharedPreferences = (SharedPreferences) this.provider.get();
                this.module.getClass();
                Log.d("Meeting4DisplayModule", "provideSession");
                return new Session(sharedPreferences);
        }
    }
}
