/*
 * Immutable value tree for one telemetry event: process details, identifiers and versions, a
 * platform code, attachments, and a run record. The run record holds app, device and system
 * descriptions and a list of timed entries that carry state, execution and failure details.
 * AutoValue generates each implementation, with equals and hashCode over every property and the
 * builders. withTimestamp is the only hand-written behaviour: it copies the event through its
 * builder and, when a run record is present, rebuilds that record with a new end time, crashed
 * flag and possibly owner. Because the values never change, every edit produces new objects
 * through toBuilder and build.
 */
package unnamed;

import com.google.auto.value.AutoValue;

import java.nio.charset.Charset;

@AutoValue
public abstract class TelemetryEvent {

    /**
     * The UTF-8 charset is looked up once and shared through this static field.
     */
    public static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Returns a copy whose record carries the given end time and flag, and the given owner when it is not null.
     */
    public final AutoValue_TelemetryEvent withTimestamp(
            final long deltaUptime, final String upTime, final boolean clockReliable)
    {
        // The cast relies on this being the generated AutoValue_TelemetryEvent; any other subclass
        // would throw ClassCastException. The builder starts as a copy of every property.
        final AutoValue_TelemetryEvent telemetryEvent = (AutoValue_TelemetryEvent) this;
        AutoValue_TelemetryEvent.Builder packetBuilder = new AutoValue_TelemetryEvent.Builder(telemetryEvent);
        RunRecord record = telemetryEvent.record;
        // Without a run record nothing changes, and build returns a copy equal to this event.
        if (record != null) {
            // Example: withTimestamp(5000, null, true) yields a record copy with endTime 5000 and
            // crashed true that keeps the old owner; the original record stays unchanged.
            AutoValue_TelemetryEvent_RunRecord.Builder debugBuilderApp = record.toBuilder();
            debugBuilderApp.endTime = deltaUptime;
            debugBuilderApp.crashed = clockReliable;

            // A null upTime keeps the record's current owner rather than clearing it.
            if (upTime != null) {
                debugBuilderApp.owner = new AutoValue_TelemetryEvent_RunRecord_Owner(upTime);
            }

            packetBuilder.record = debugBuilderApp.build();
        }

        return packetBuilder.build();
    }

    public abstract ProcessInfo process();

    public abstract String sdkVersion();

    public abstract String appId();

    public abstract String installId();

    public abstract String buildVersion();

    public abstract Attachments attachments();

    public abstract int platform();

    public abstract String displayVersion();

    public abstract RunRecord record();

    @AutoValue.Builder
    public abstract static class Builder {
    }

    /**
     * Process-level details: loaded modules, pid and process name, importance and reason codes,
     * memory and resident sizes, a time and a trace file name.
     */
    @AutoValue
    public abstract static class ProcessInfo {
        public abstract ReadOnlyList<Module> modules();

        public abstract int importance();

        public abstract int pid();

        public abstract String processName();

        public abstract long memorySize();

        public abstract int reasonCode();

        public abstract long residentSize();

        public abstract long time();

        public abstract String traceFile();

        /**
         * One loaded module, given by its architecture, library name and module id.
         */
        @AutoValue
        public abstract static class Module {
            public abstract String arch();

            public abstract String libraryName();

            public abstract String moduleId();
        }

        @AutoValue.Builder
        public abstract static class Builder {
        }
    }

    /**
     * Record of one run: app, device and system descriptions, start and end times, generator and
     * identifier, an owner, a crashed flag and timed entries. toBuilder is what lets withTimestamp
     * change a copy.
     */
    @AutoValue
    public abstract static class RunRecord {
        public abstract App app();

        public abstract Device device();

        public abstract Long endTime();

        public abstract ReadOnlyList<Entry> entries();

        public abstract String generator();

        public abstract int generatorType();

        public abstract String identifier();

        public abstract SystemInfo system();

        public abstract long startTime();

        public abstract Owner owner();

        public abstract boolean crashed();

        public abstract AutoValue_TelemetryEvent_RunRecord.Builder toBuilder();

        /**
         * One timed entry with its type and timestamp, the app and device state at that moment,
         * and a log line.
         */
        @AutoValue
        public abstract static class Entry {
            public abstract AppState appState();

            public abstract DeviceState deviceState();

            public abstract LogLine log();

            public abstract long timestamp();

            public abstract String type();

            @AutoValue.Builder
            public abstract static class Builder {
            }

            @AutoValue
            public abstract static class LogLine {
                public abstract String content();
            }

            /**
             * Device readings for an entry: battery level and state, disk and RAM used,
             * orientation and a sensor flag.
             */
            @AutoValue
            public abstract static class DeviceState {
                public abstract Double batteryLevel();

                public abstract int batteryState();

                public abstract long diskUsed();

                public abstract int orientation();

                public abstract long ramUsed();

                public abstract boolean sensorActive();

                @AutoValue.Builder
                public abstract static class Builder {
                }
            }

            /**
             * App state for an entry: a background flag, custom and internal key-value lists, UI
             * orientation and execution details; toBuilder copies it so that a changed version can
             * be built.
             */
            @AutoValue
            public abstract static class AppState {
                public abstract Boolean background();

                public abstract ReadOnlyList<StringPair> customKeys();

                public abstract Execution execution();

                public abstract ReadOnlyList<StringPair> internalKeys();

                public abstract int uiOrientation();

                public abstract AutoValue_TelemetryEvent_RunRecord_Entry_AppState.Builder toBuilder();

                @AutoValue.Builder
                public abstract static class Builder {
                }

                /**
                 * Execution snapshot: process info, loaded images, the failure, the signal and
                 * every listed thread.
                 */
                @AutoValue
                public abstract static class Execution {
                    public abstract ProcessInfo processInfo();

                    public abstract ReadOnlyList<Image> images();

                    public abstract Failure failure();

                    public abstract Signal signal();

                    public abstract ReadOnlyList<ThreadInfo> threads();

                    /**
                     * A loaded binary image with its base address, size, name and uuid.
                     */
                    @AutoValue
                    public abstract static class Image {
                        public abstract long baseAddress();

                        public abstract String name();

                        public abstract long size();

                        public abstract String uuid();

                        @AutoValue.Builder
                        public abstract static class Builder {
                        }
                    }

                    @AutoValue
                    public abstract static class Signal {
                        public abstract long address();

                        public abstract String code();

                        public abstract String name();
                    }

                    /**
                     * cause refers to another Failure, so a chain of causes nests one level per
                     * cause; each level has its own frames, reason, type and overflow count.
                     */
                    @AutoValue
                    public abstract static class Failure {
                        public abstract Failure cause();

                        public abstract ReadOnlyList<ThreadInfo.Frame> frames();

                        public abstract int overflowCount();

                        public abstract String reason();

                        public abstract String type();
                    }

                    /**
                     * A thread with its name, importance and stack frames; each Frame carries
                     * file, symbol, pc, offset and importance.
                     */
                    @AutoValue
                    public abstract static class ThreadInfo {
                        public abstract ReadOnlyList<Frame> frames();

                        public abstract int importance();

                        public abstract String name();

                        @AutoValue
                        public abstract static class Frame {
                            public abstract String file();

                            public abstract int importance();

                            public abstract long offset();

                            public abstract long pc();

                            public abstract String symbol();

                            @AutoValue.Builder
                            public abstract static class Builder {
                            }
                        }
                    }
                }
            }
        }

        /**
         * Device hardware: architecture and state codes, core count, disk space and RAM,
         * manufacturer, model, model class and a simulator flag.
         */
        @AutoValue
        public abstract static class Device {
            public abstract int arch();

            public abstract int cores();

            public abstract long diskSpace();

            public abstract String manufacturer();

            public abstract String model();

            public abstract String modelClass();

            public abstract long ram();

            public abstract int state();

            public abstract boolean simulator();

            @AutoValue.Builder
            public abstract static class Builder {
            }
        }

        /**
         * Operating system details: version, build version, platform code and a modified flag.
         */
        @AutoValue
        public abstract static class SystemInfo {
            public abstract String buildVersion();

            public abstract int platform();

            public abstract String version();

            public abstract boolean modified();

            @AutoValue.Builder
            public abstract static class Builder {
            }
        }

        /**
         * App identity: display and plain versions, development platform and its version,
         * identifier, installation id and organization.
         */
        @AutoValue
        public abstract static class App {
            public abstract String displayVersion();

            public abstract String developmentPlatform();

            public abstract String developmentPlatformVersion();

            public abstract String identifier();

            public abstract String installationId();

            public abstract Organization organization();

            public abstract String version();

            @AutoValue
            public abstract static class Organization {
                public abstract void clear();
            }
        }

        /**
         * Owner wraps only an id; withTimestamp builds a new one from upTime.
         */
        @AutoValue
        public abstract static class Owner {
            public abstract String id();
        }

        @AutoValue.Builder
        public abstract static class Builder {
        }
    }

    /**
     * Key and value strings, used in the app state's custom and internal key lists.
     */
    @AutoValue
    public abstract static class StringPair {
        public abstract String key();

        public abstract String value();
    }

    /**
     * A label plus blobs, each blob pairing a file name with raw bytes.
     */
    @AutoValue
    public abstract static class Attachments {
        public abstract ReadOnlyList<Blob> blobs();

        public abstract String label();

        @AutoValue
        public abstract static class Blob {
            /**
             * AutoValue compares array properties by content in equals and hashCode.
             */
            public abstract byte[] contents();

            public abstract String fileName();
        }
    }
}
