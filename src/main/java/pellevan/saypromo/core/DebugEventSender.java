/*
 * Builds debug event URLs and queues them on the shared debug state. sendDebugEvent returns early
 * unless the session has debugging on. Otherwise it stamps the event with a per-sender sequence
 * number, the time since the request was created and the formatted current time, adds device, app,
 * locale and identifier values, and encodes each as a query parameter. enqueueUrl adds a URL that
 * is already built to the pending list, under the debug state's lock.
 */
package pellevan.saypromo.core;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.time.Duration;

import okhttp3.HttpUrl;

import pellevan.saypromo.SayPromo;
import pellevan.shared.common.TimeDiffer;
import pellevan.shared.util.AnyKt;
import pellevan.shared.util.StringKt;

public final class DebugEventSender implements DebugContext {

    public final DebugContext base;
    /**
     * Shared across threads; incrementAndGet gives each sent event a distinct number.
     */
    public final AtomicLong sequence;

    public DebugEventSender(DebugContext debugContext) {
        this.base = debugContext;
        this.sequence = new AtomicLong(0L);
    }

    @Override
    public final DebugState getDebugState() {
        return this.base.getDebugState();
    }

    @Override
    public final TimeDiffer getTimeDiffer() {
        return this.base.getTimeDiffer();
    }

    @Override
    public final AdInfoWrapper getAdInfo() {
        return this.base.getAdInfo();
    }

    @Override
    public final SessionInfo getSessionInfo() {
        return this.base.getSessionInfo();
    }

    public final void enqueueUrl(HttpUrl httpUrl) {
        DebugState debugState = this.base.getDebugState();
        synchronized (debugState) {
            debugState.pendingUrls.add(httpUrl);
        }
    }

    public final void sendDebugEvent(AdRequest adRequest, String event, String extra) {
        SessionInfo sessionInfo = this.base.getSessionInfo();

        // Debug events are only sent when the session has debugging enabled
        synchronized (sessionInfo) {
            if (!sessionInfo.debugEnabled) {
                return;
            }
        }

        // The number is taken only after the debug check passes, so skipped events leave no gaps
        // and the first sent event carries 1.
        long sequenceNumber = this.sequence.incrementAndGet();
        // Time elapsed since the request's createdAt, converted to whole milliseconds below for
        // the difftime parameter.
        long diff = this.base.getTimeDiffer().getDiff(adRequest.createdAt);
        AdInfoWrapper adInfoWrapper = this.base.getAdInfo();
        long inWholeMilliseconds = AdDurations.getInWholeMilliseconds(diff);
        String time = adInfoWrapper.provider.getDateTimeFormatter().format(adInfoWrapper.provider.getCurrentDuration().getValue());
        // The device info is cast to DeviceInfoImpl, so any other DeviceInfo implementation makes
        // this line throw ClassCastException.
        HttpUrl.Builder builder = new HttpUrl.Builder().scheme("https").host("api.adnetwork.example").addPathSegment("ad").addPathSegment("debug").addQueryParameter("bundle", StringKt.getOrEmpty(adInfoWrapper.provider.getAppInfo().getPackageName())).addQueryParameter("device", StringKt.getOrEmpty(((DeviceInfoImpl) adInfoWrapper.provider.getDeviceInfo()).deviceModel)).addQueryParameter("idfa", StringKt.getOrEmpty(adInfoWrapper.provider.getAdvertisingIdManager().getValue())).addQueryParameter("idfv", StringKt.getOrEmpty(adInfoWrapper.provider.getDeviceIdManager().getValue()));
        ((DeviceInfoImpl) adInfoWrapper.provider.getDeviceInfo()).getClass();
        // When the country comes back null, only the language is sent; otherwise language and
        // country are joined with an underscore, so en and US give en_US.
        Locale locale = Locale.getDefault();
        String country = StringKt.trimOrNullIfBlank(locale.getCountry());
        String language = locale.getLanguage();
        builder = builder.addQueryParameter("locale", StringKt.getOrEmpty(country == null ? language : language + "_" + country)).addQueryParameter("os", StringKt.getOrEmpty(((DeviceInfoImpl) adInfoWrapper.provider.getDeviceInfo()).platform)).addQueryParameter("place", StringKt.getOrEmpty(adRequest.place));
        // getClass throws NullPointerException if the SDK info or version info is null, even
        // though the values sent come from SayPromo.Version and a fixed number.
        adInfoWrapper.provider.getSdkInfo().getClass();
        builder = builder.addQueryParameter("sdk_version", AnyKt.getAsString(SayPromo.Version.getCode()));
        adInfoWrapper.provider.getVersionInfo().getClass();
        HttpUrl url = builder.addQueryParameter("version", AnyKt.getAsString(20)).addQueryParameter("appVersion", StringKt.getOrEmpty(adInfoWrapper.provider.getAppInfo().getVersion().getName())).addQueryParameter("difftime", AnyKt.getAsString(inWholeMilliseconds)).addQueryParameter("event", StringKt.getOrEmpty(event)).addQueryParameter("id", StringKt.getOrEmpty(adRequest.id)).addQueryParameter("os_build", StringKt.getOrEmpty(((DeviceInfoImpl) adInfoWrapper.provider.getDeviceInfo()).buildId)).addQueryParameter("os_version", AnyKt.getAsString(((DeviceInfoImpl) adInfoWrapper.provider.getDeviceInfo()).sdkVersion)).addQueryParameter("sequence", AnyKt.getAsString(sequenceNumber)).addQueryParameter("str1", StringKt.getOrEmpty(extra)).addQueryParameter("time", StringKt.getOrEmpty(time)).build();
        this.base.getDebugState().addUrl(url);
    }
}
