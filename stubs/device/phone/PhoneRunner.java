// Robolectric's runner with the phone around it: the loopback config server up and "hwads.json_url" set before any app starts, and a 720 x 1280 screen.
package phone;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

public class PhoneRunner extends RobolectricTestRunner {
    static {
        System.setProperty("hwads.json_url", ConfigServer.start());
    }

    public PhoneRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Config buildGlobalConfig() {
        return new Config.Builder().setQualifiers("w360dp-h640dp-xhdpi").build();
    }
}
