/*
 * Detects a shake gesture from accelerometer-style readings and reports it to the one registered
 * listener. A reading counts as a shake when the sum of its three axes differs by more than 10
 * from the sum stored at the last counted shake. Shakes must follow each other within 200 ms, and
 * three of them within 400 ms of the sequence start fire onShake and reset the state. A strong
 * reading that arrives 200 ms or more after the previous shake resets the state instead, and weak
 * readings are ignored.
 */
package general;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public class ShakeEventListener implements SensorEventListener {
    public interface OnShakeListener {
        public void onShake();
    }


    private long sequenceStart = 0;                 /**< start of current sequence */
    private long lastShakeTime;                     /**< last time of shake event */
    private int shakeCount = 0;                     /**< total shake counts */
    
    private float lastX=0;                          /**< last values */
    private float lastY=0;
    private float lastZ=0;

    
    private OnShakeListener shakeListener;
    public void setOnShakeListener(OnShakeListener listener)    {this.shakeListener = listener;}

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        // Only the axis sums are compared, so moving from (0, 9.8, 0) to (9.8, 0, 0) gives a force
        // of 0. The stored values change only on counted shakes.
        float totalShakeForce = Math.abs(x + y + z - lastX - lastY - lastZ);

        if (totalShakeForce > 10) {             /// shaking
            long now = System.currentTimeMillis();
            // On the first shake both times equal now, so the difference below is 0 and the shake
            // counts as number one.
            if (sequenceStart == 0) {           /// start new sequence?
                sequenceStart = now;
                lastShakeTime = now;
            }

            if ((now-lastShakeTime) < 200 ) {   /// shaking in sequence
                lastShakeTime = now;
                shakeCount++;
                lastX = x;
                lastY = y;
                lastZ = z;

                if ((shakeCount >= 3) && ((now - sequenceStart) < 400)) {                  /// shaked enough times in our checkperiod
                    // shakeListener must be set before the third shake, or this call throws a
                    // NullPointerException.
                    shakeListener.onShake();
                    reset();
                }
            } else {                                                                        /// only one shake? reset
                // After the reset, this reading is not counted, and the next strong reading is
                // compared against zeroed axes.
                reset();
            }
        }

    }
    
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {  }
    
    private void reset() {
        sequenceStart = 0;
        shakeCount = 0;
        lastShakeTime = 0;
        lastX=0;
        lastY=0;
        lastZ=0;
    }
}
