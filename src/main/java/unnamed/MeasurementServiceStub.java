/*
 * Unpacks binder calls for the measurement service descriptor and routes each transaction code to
 * MeasurementServiceImpl, casting this to it, so any other subclass fails with ClassCastException
 * on a known code. Every case reads its arguments from the parcel in the caller's wire order and
 * calls ParcelHelper.enforceEnd before acting. Calls that return data write the no-exception
 * marker and their value, then return true at once; void calls break out to one shared
 * no-exception reply. Codes without a case, such as 3 or 8, return false and write nothing.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public abstract class MeasurementServiceStub extends BinderStub implements MeasurementServiceContract {
    public MeasurementServiceStub() {
        super("com.google.android.gms.measurement.internal.IMeasurementService");
    }

    @Override
    public final boolean handleTransaction(int transactFn, Parcel in, Parcel out) {
        String result;
        String strCreator;
        switch (transactFn) {
            case 1:
                // Reads must follow the caller's write order exactly; swapping the two parcelables
                // here would decode each with the wrong CREATOR.
                EventParcel event = (EventParcel) ParcelHelper.readParcelable(in, EventParcel.CREATOR);
                Item data = (Item) ParcelHelper.readParcelable(in, Item.CREATOR);
                ParcelHelper.enforceEnd(in);
                ((MeasurementServiceImpl) this).logEvent(event, data);
                break;
            case 2:
                UserPropertyParcel property = (UserPropertyParcel) ParcelHelper.readParcelable(in, UserPropertyParcel.CREATOR);
                Item data2 = (Item) ParcelHelper.readParcelable(in, Item.CREATOR);
                ParcelHelper.enforceEnd(in);
                ((MeasurementServiceImpl) this).setUserProperty(property, data2);
                break;
            case 4:
                Item data3 = (Item) ParcelHelper.readParcelable(in, Item.CREATOR);
                ParcelHelper.enforceEnd(in);
                ((MeasurementServiceImpl) this).registerApp(data3);
                break;
            case 5:
                EventParcel event2 = (EventParcel) ParcelHelper.readParcelable(in, EventParcel.CREATOR);
                String eventJson = in.readString();
                // The second string is read only to move past it in the parcel.
                in.readString();
                ParcelHelper.enforceEnd(in);
                MeasurementServiceImpl serviceImpl = (MeasurementServiceImpl) this;
                // These checks run on the calling thread, before runTask queues the upload task
                // with kind 0.
                Checks.checkNotNull(event2);
                Checks.checkNotEmpty(eventJson);
                serviceImpl.markAppActive(eventJson, true);
                serviceImpl.runTask(new UploadEventTask(serviceImpl, event2, eventJson, 0));
                break;
            case 6:
                Item data4 = (Item) ParcelHelper.readParcelable(in, Item.CREATOR);
                ParcelHelper.enforceEnd(in);
                ((MeasurementServiceImpl) this).processRequest(data4);
                break;
            case 7:
                Item data5 = (Item) ParcelHelper.readParcelable(in, Item.CREATOR);
                // Booleans travel as ints: any nonzero value, not only 1, reads as true.
                boolean includeInternal = in.readInt() != 0;
                ParcelHelper.enforceEnd(in);
                List<UserPropertyParcel> propsList = null;
                MeasurementServiceImpl serviceImpl2 = (MeasurementServiceImpl) this;
                // The app is checked as registered before its packageName is used as appId.
                serviceImpl2.ensureAppRegistered(data5);
                String appId = data5.packageName;
                Checks.checkNotNull(appId);
                AppContext appContext = serviceImpl2.appContext;
                // The fetch runs on the app executor, while this binder thread blocks in task.get
                // until it finishes or fails.
                FutureTask task = appContext.getExecutor().submit(new FetchUserPropertiesTask(1, serviceImpl2, appId));
                try {
                    List<MetricRecord> fetched = (List) task.get();
                    propsList = new ArrayList<>(fetched.size());
                    for (MetricRecord metric : fetched) {
                        // Records whose unit ReservedNames reports as reserved are kept only when
                        // includeInternal is set; with it false, such a record is skipped.
                        if (includeInternal || !ReservedNames.isReserved(metric.unit)) {
                            propsList.add(new UserPropertyParcel(metric));
                        }
                    }
                } catch (InterruptedException | ExecutionException e) {
                    // On interruption or a failed fetch the error is logged with the prefixed
                    // appId, and a null list is still sent under a no-exception reply.
                    appContext.getLogger().errorLogger.log(Logger.prefix(appId), e, "Failed to get user properties. appId");
                    propsList = null;
                }
                // These return paths write their own reply and skip the shared writeNoException at
                // the end.
                out.writeNoException();
                out.writeTypedList(propsList);
                return true;
            case 9:
                EventParcel eventParcel = (EventParcel) ParcelHelper.readParcelable(in, EventParcel.CREATOR);
                String appIdString = in.readString();
                ParcelHelper.enforceEnd(in);
                // The result goes out with writeByteArray, which writes a length before the bytes.
                byte[] eventBytes = ((MeasurementServiceImpl) this).getEventBytes(eventParcel, appIdString);
                out.writeNoException();
                out.writeByteArray(eventBytes);
                return true;
            case 10:
                // Wire order here is one long followed by three strings, passed on in that order.
                long anyLong = in.readLong();
                String str = in.readString();
                result = in.readString();
                strCreator = in.readString();
                ParcelHelper.enforceEnd(in);
                ((MeasurementServiceImpl) this).logTimedEvent(anyLong, str, result, strCreator);
                break;
            case 11:
                Item item = (Item) ParcelHelper.readParcelable(in, Item.CREATOR);
                ParcelHelper.enforceEnd(in);
                String instanceId = ((MeasurementServiceImpl) this).getAppInstanceId(item);
                out.writeNoException();
                out.writeString(instanceId);
                return true;
            case 12:
                ConditionalPropertyParcel conditionalPropertyParcel = (ConditionalPropertyParcel) ParcelHelper.readParcelable(in, ConditionalPropertyParcel.CREATOR);
                Item item2 = (Item) ParcelHelper.readParcelable(in, Item.CREATOR);
                ParcelHelper.enforceEnd(in);
                ((MeasurementServiceImpl) this).setConditionalProperty(conditionalPropertyParcel, item2);
                break;
            case 13:
                ConditionalPropertyParcel conditionalPropertyParcel2 = (ConditionalPropertyParcel) ParcelHelper.readParcelable(in, ConditionalPropertyParcel.CREATOR);
                ParcelHelper.enforceEnd(in);
                MeasurementServiceImpl serviceImpl3 = (MeasurementServiceImpl) this;
                // The value must be non-null and the name non-empty before the task is queued; the
                // name is also what markAppActive receives.
                Checks.checkNotNull(conditionalPropertyParcel2);
                Checks.checkNotNull(conditionalPropertyParcel2.value);
                Checks.checkNotEmpty(conditionalPropertyParcel2.name);
                serviceImpl3.markAppActive(conditionalPropertyParcel2.name, true);
                // The task gets a new ConditionalPropertyParcel built from the incoming one, with
                // kind 1.
                serviceImpl3.runTask(new PropertyTask(serviceImpl3, 1, new ConditionalPropertyParcel(conditionalPropertyParcel2)));
                break;
            case 14:
                String appId2 = in.readString();
                String packageName = in.readString();
                ClassLoader classLoader = ParcelHelper.classLoader;
                // The flag comes after the two strings and before the Item, mirroring the caller's
                // layout.
                boolean includeInternal2 = (in.readInt() != 0);
                Item item3 = (Item) ParcelHelper.readParcelable(in, Item.CREATOR);
                ParcelHelper.enforceEnd(in);
                List queryResults = ((MeasurementServiceImpl) this).fetchUserProperties(appId2, packageName, includeInternal2, item3);
                out.writeNoException();
                out.writeTypedList(queryResults);
                return true;
            case 15:
                String name = in.readString();
                String origin = in.readString();
                String since = in.readString();
                ClassLoader classLoader2 = ParcelHelper.classLoader;
                boolean includeInternal3 = (in.readInt() != 0);
                ParcelHelper.enforceEnd(in);
                // Unlike code 14, this variant takes three strings and no Item.
                List queryResults2 = ((MeasurementServiceImpl) this).fetchUserPropertiesForApp(name, origin, since, includeInternal3);
                out.writeNoException();
                out.writeTypedList(queryResults2);
                return true;
            case 16:
                String appId3 = in.readString();
                String origin2 = in.readString();
                Item itemCreator = (Item) ParcelHelper.readParcelable(in, Item.CREATOR);
                ParcelHelper.enforceEnd(in);
                // Result lists are written with writeTypedList, which also handles a null list.
                List<ConditionalPropertyParcel> queryResults3 = ((MeasurementServiceImpl) this).fetchConditionalProperties(appId3, origin2, itemCreator);
                out.writeNoException();
                out.writeTypedList(queryResults3);
                return true;
            case 17:
                String appId4 = in.readString();
                String str2 = in.readString();
                String str3 = in.readString();
                ParcelHelper.enforceEnd(in);
                // Code 17 is the Item-less counterpart of 16 and takes three strings.
                List<ConditionalPropertyParcel> queryResults4 = ((MeasurementServiceImpl) this).fetchConditionalPropertiesByOrigin(appId4, str2, str3);
                out.writeNoException();
                out.writeTypedList(queryResults4);
                return true;
            case 18:
                Item data7 = (Item) ParcelHelper.readParcelable(in, Item.CREATOR);
                ParcelHelper.enforceEnd(in);
                ((MeasurementServiceImpl) this).resetData(data7);
                break;
            case 19:
                // The Bundle is decoded with the platform Bundle.CREATOR before the Item.
                Bundle data8 = (Bundle) ParcelHelper.readParcelable(in, Bundle.CREATOR);
                Item item4 = (Item) ParcelHelper.readParcelable(in, Item.CREATOR);
                ParcelHelper.enforceEnd(in);
                ((MeasurementServiceImpl) this).setDefaultEventParameters(data8, item4);
                break;
            case 20:
                Item item5 = (Item) ParcelHelper.readParcelable(in, Item.CREATOR);
                ParcelHelper.enforceEnd(in);
                ((MeasurementServiceImpl) this).onAppDisabled(item5);
                break;
            default:
                // Returning false reports the code as not handled by this switch.
                return false;
        }
        // This is the shared reply for the void calls that reached break.
        out.writeNoException();
        return true;
    }
}
