/*
 * Small replacement of the app's backend, for running and testing the app here; not the real
 * server. This class holds the in-memory state (seeded from sample-data.json) and the rules the
 * answers to the app's MeetingWebService calls follow. BackendServer turns HTTP requests into
 * calls on it.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.*;
import java.util.*;

public final class Store {

    /** Tokens stay valid far longer than calendarCallFrequency. */
    static final Duration TOKEN_LIFETIME = Duration.ofHours(12);

    /** An error answer: HTTP status = first three digits of the app code. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }

        int status() {
            return code / 100;
        }
    }

    record Resource(String iconName, String label) { }

    record Room(String address, String name, int capacity, List<Resource> equipment) { }

    record Category(int id, String name, String email, List<Resource> resources) { }

    record Badge(String name, boolean granted) { }

    /** A concierge e-mail the app asked the server to send (recorded, not sent). */
    public record SentEmail(String roomName, String roomAddress, String recipient, String subject,
                            String body, String deviceDateTime) { }

    /** A meeting of a room. Tests get copies. */
    public static final class Meeting {
        public String id;
        public String address;
        public String subject = "";
        public String organizerName = "";
        public String organizerAddress = "";
        public String meetOrganizer = "";
        public Instant start;
        public Instant end;
        public boolean isPrivate;
        public boolean isConfirmed;

        Meeting copy() {
            Meeting m = new Meeting();
            m.id = id; m.address = address; m.subject = subject; m.organizerName = organizerName;
            m.organizerAddress = organizerAddress; m.meetOrganizer = meetOrganizer;
            m.start = start; m.end = end; m.isPrivate = isPrivate; m.isConfirmed = isConfirmed;
            return m;
        }

        boolean overlaps(Instant from, Instant to) {
            return start.isBefore(to) && end.isAfter(from);
        }
    }

    final String companyIdentifier;
    /**
     * The connection password as the app sends it: the app stores it encrypted + Base64 and sends
     * that stored form as is, so it is compared as an opaque string.
     */
    final String connectionPassword;
    final int companyId;
    final String adminPasswordHash;
    final String pinHash;
    final int logoColor;
    final Path apkFile;
    /** What v1/configuration/get answers; its "id" tells one configuration from another. */
    private JsonObject configuration;
    private boolean signInActivated;
    private final Map<String, Room> rooms = new LinkedHashMap<>();
    private final List<Category> categories = new ArrayList<>();
    private final Map<String, Badge> badges = new HashMap<>();
    private final List<Meeting> meetings = new ArrayList<>();
    private final Map<String, Instant> tokens = new HashMap<>();
    /** What the app sent that has no other effect; read by tests through BackendServer. */
    final List<SentEmail> sentEmails = Collections.synchronizedList(new ArrayList<>());
    final List<String> appliedConfigurationIds = Collections.synchronizedList(new ArrayList<>());
    final List<String> deviceStatusCalls = Collections.synchronizedList(new ArrayList<>());
    private int nextMeetingId = 1;

    Store(Path dataFile) throws IOException {
        JsonObject d = JsonParser.parseString(Files.readString(dataFile, StandardCharsets.UTF_8))
                .getAsJsonObject();
        companyIdentifier = d.get("companyIdentifier").getAsString();
        connectionPassword = d.get("connectionPassword").getAsString();
        companyId = d.get("companyId").getAsInt();
        adminPasswordHash = str(d, "adminPasswordHash");
        pinHash = str(d, "pinHash");
        signInActivated = d.has("signInActivated") && d.get("signInActivated").getAsBoolean();
        logoColor = Integer.parseInt(str(d, "logoColor").isEmpty() ? "1565C0" : str(d, "logoColor").substring(1), 16);
        String apk = str(d, "apkFile");
        apkFile = apk.isEmpty() ? null : dataFile.toAbsolutePath().getParent().resolve(apk);
        configuration = d.getAsJsonObject("configuration");
        for (JsonElement e : d.getAsJsonArray("rooms")) {
            JsonObject r = e.getAsJsonObject();
            Room room = new Room(r.get("address").getAsString(), r.get("name").getAsString(),
                    r.get("capacity").getAsInt(), resources(r.getAsJsonArray("equipment")));
            rooms.put(room.address(), room);
        }
        for (JsonElement e : d.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            categories.add(new Category(c.get("id").getAsInt(), c.get("name").getAsString(),
                    c.get("email").getAsString(), resources(c.getAsJsonArray("resources"))));
        }
        for (JsonElement e : d.getAsJsonArray("badges")) {
            JsonObject b = e.getAsJsonObject();
            badges.put(b.get("id").getAsString(),
                    new Badge(b.get("name").getAsString(), b.get("granted").getAsBoolean()));
        }
        ZoneId zone = ZoneId.systemDefault();
        LocalDate today = LocalDate.now(zone);
        for (JsonElement e : d.getAsJsonArray("meetings")) {
            JsonObject j = e.getAsJsonObject();
            Meeting m = new Meeting();
            m.address = j.get("room").getAsString();
            if (!rooms.containsKey(m.address)) {
                throw new IllegalArgumentException("meeting for unknown room " + m.address);
            }
            LocalDate day = today.plusDays(j.get("day").getAsInt());
            m.start = day.atTime(LocalTime.parse(j.get("start").getAsString())).atZone(zone).toInstant();
            m.end = day.atTime(LocalTime.parse(j.get("end").getAsString())).atZone(zone).toInstant();
            m.subject = str(j, "subject");
            m.organizerName = str(j, "organizerName");
            m.meetOrganizer = m.organizerName;
            m.organizerAddress = str(j, "organizerAddress");
            m.isPrivate = j.has("private") && j.get("private").getAsBoolean();
            m.isConfirmed = j.has("confirmed") && j.get("confirmed").getAsBoolean();
            m.id = newMeetingId();
            meetings.add(m);
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static List<Resource> resources(JsonArray a) {
        List<Resource> list = new ArrayList<>();
        for (JsonElement e : a) {
            JsonObject r = e.getAsJsonObject();
            list.add(new Resource(r.get("iconName").getAsString(), r.get("label").getAsString()));
        }
        return list;
    }

    private String newMeetingId() {
        return "M" + (nextMeetingId++);
    }

    // ---- tokens -------------------------------------------------------------------------------

    synchronized String issueToken(String company, String password) {
        if (company == null || password == null) {
            throw new ApiError(40001, "companyidentifier and connectionpassword are required");
        }
        if (!companyIdentifier.equals(company) || !connectionPassword.equals(password)) {
            throw new ApiError(40101, "Unknown company identifier or wrong connection password");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, Instant.now().plus(TOKEN_LIFETIME));
        return token;
    }

    synchronized void checkToken(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            throw new ApiError(40101, "Missing bearer token");
        }
        Instant expiry = tokens.get(authorization.substring("Bearer ".length()).trim());
        if (expiry == null || !Instant.now().isBefore(expiry)) {
            throw new ApiError(40101, "Unknown or expired token");
        }
    }

    synchronized void expireTokens() {
        tokens.replaceAll((t, expiry) -> Instant.EPOCH);
    }

    // ---- rooms --------------------------------------------------------------------------------

    synchronized List<Room> rooms() {
        return new ArrayList<>(rooms.values());
    }

    synchronized Room room(String address) {
        if (address == null) {
            throw new ApiError(40001, "address is required");
        }
        Room room = rooms.get(address);
        if (room == null) {
            throw new ApiError(40401, "No room with address " + address);
        }
        return room;
    }

    /** Rooms other than currentAddress with no meeting at {@code now}. */
    synchronized List<Room> availableRooms(String currentAddress, Instant now) {
        List<Room> free = new ArrayList<>();
        for (Room r : rooms.values()) {
            if (!r.address().equals(currentAddress) && meetingAt(r.address(), now) == null) {
                free.add(r);
            }
        }
        return free;
    }

    /** Start of the room's next meeting today, else the end of today (23:59:59). */
    synchronized Instant freeUntil(String address, Instant now) {
        ZoneId zone = ZoneId.systemDefault();
        Instant until = LocalDate.ofInstant(now, zone).atTime(23, 59, 59).atZone(zone).toInstant();
        for (Meeting m : meetings) {
            if (m.address.equals(address) && m.start.isAfter(now) && m.start.isBefore(until)) {
                until = m.start;
            }
        }
        return until;
    }

    synchronized List<Category> categories() {
        return new ArrayList<>(categories);
    }

    // ---- meetings -----------------------------------------------------------------------------

    private Meeting meetingAt(String address, Instant now) {
        for (Meeting m : sorted(address)) {
            if (!m.start.isAfter(now) && now.isBefore(m.end)) {
                return m;
            }
        }
        return null;
    }

    private List<Meeting> sorted(String address) {
        List<Meeting> list = new ArrayList<>();
        for (Meeting m : meetings) {
            if (m.address.equals(address)) {
                list.add(m);
            }
        }
        list.sort(Comparator.comparing((Meeting m) -> m.start).thenComparing(m -> m.end));
        return list;
    }

    /** Copies of the room's meetings overlapping [begin, end], sorted by start. */
    synchronized List<Meeting> meetings(String address, Instant begin, Instant end) {
        room(address);
        List<Meeting> list = new ArrayList<>();
        for (Meeting m : sorted(address)) {
            if (m.overlaps(begin, end)) {
                list.add(m.copy());
            }
        }
        return list;
    }

    /** The meeting running at {@code now} (start ≤ now < end), or null. */
    synchronized Meeting currentMeeting(String address, Instant now) {
        Meeting m = meetingAt(address, now);
        return m == null ? null : m.copy();
    }

    /** The first meeting starting after {@code now}, whatever the day, or null. */
    synchronized Meeting nextMeeting(String address, Instant now) {
        for (Meeting m : sorted(address)) {
            if (m.start.isAfter(now)) {
                return m.copy();
            }
        }
        return null;
    }

    private Meeting find(String id, int notFoundCode) {
        for (Meeting m : meetings) {
            if (m.id.equals(id)) {
                return m;
            }
        }
        throw new ApiError(notFoundCode, "No meeting with id " + id);
    }

    private void checkFree(String address, Instant start, Instant end, Meeting self) {
        if (!end.isAfter(start)) {
            throw new ApiError(40002, "end must be after start");
        }
        for (Meeting m : meetings) {
            if (m != self && m.address.equals(address) && m.overlaps(start, end)) {
                throw new ApiError(40901, "Time slot busy: overlaps " + m.subject);
            }
        }
    }

    /** Books a meeting; returns its id. 409/40901 when it overlaps a meeting of the room. */
    synchronized String createMeeting(String address, String subject, String organizer,
                                      Instant start, Instant end, boolean isPrivate) {
        room(address);
        checkFree(address, start, end, null);
        Meeting m = add(address, subject, start, end);
        m.organizerName = organizer == null ? "" : organizer;
        m.meetOrganizer = m.organizerName;
        m.isPrivate = isPrivate;
        return m.id;
    }

    private Meeting add(String address, String subject, Instant start, Instant end) {
        Meeting m = new Meeting();
        m.id = newMeetingId();
        m.address = address;
        m.subject = subject == null ? "" : subject;
        m.start = start;
        m.end = end;
        meetings.add(m);
        return m;
    }

    /** Moves a meeting's start/end (extend, end now); returns the minutes the end moved by. */
    synchronized long updateMeeting(String id, Instant start, Instant end) {
        Meeting m = find(id, 40002);
        checkFree(m.address, start, end, m);
        long minutes = Duration.between(m.end, end).toMinutes();
        m.start = start;
        m.end = end;
        return minutes;
    }

    synchronized void confirmMeeting(String id) {
        find(id, 40902).isConfirmed = true;
    }

    synchronized void cancelMeeting(String id) {
        meetings.remove(find(id, 40903));
    }

    /** Test hook: adds a meeting without the overlap check; returns its id. */
    synchronized String addMeeting(String address, String subject, Instant start, Instant end) {
        room(address);
        return add(address, subject, start, end).id;
    }

    synchronized boolean removeMeeting(String id) {
        return meetings.removeIf(m -> m.id.equals(id));
    }

    // ---- sign-in, configuration --------------------------------------------------------------

    /** Holder name of a granted badge; 403/40303 for unknown or refused badges. */
    synchronized String signIn(String badgeId) {
        Badge b = badges.get(badgeId);
        if (b == null || !b.granted()) {
            throw new ApiError(40303, "Badge not authorized: " + badgeId);
        }
        return b.name();
    }

    synchronized boolean signInActivated() {
        return signInActivated;
    }

    synchronized void setSignInActivated(boolean activated) {
        signInActivated = activated;
    }

    synchronized JsonObject configuration() {
        return configuration;
    }

    synchronized void setConfiguration(JsonObject configuration) {
        this.configuration = configuration;
    }

    /** True once the app reported the current configuration as applied. */
    synchronized boolean configurationApplied() {
        return appliedConfigurationIds.contains(configuration.get("id").getAsString());
    }

    synchronized void applyConfiguration(String configId) {
        if (!configuration.get("id").getAsString().equals(configId)) {
            throw new ApiError(40002, "Unknown configuration " + configId);
        }
        appliedConfigurationIds.add(configId);
    }
}
