// Stand-in for the app's consent wrapper around the User Messaging Platform (ConsentInformation.
// requestConsentInfoUpdate and the consent form; user-messaging-platform is not served): consent is not required,
// so ads may be requested at once.
package adhelpers;

import android.content.Context;

public class ConsentHelper {
    public final Context context;
    public boolean canRequestAds;

    public ConsentHelper(Context context) {
        this.context = context;
    }

    public void init() {
        canRequestAds = true;
    }
}
