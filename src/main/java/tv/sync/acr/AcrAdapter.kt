/*
 * Binds native audio-detection functions from the "audiodetect" library, which loads once when the
 * class initializes; a failed load is rethrown as an initializer error.
 */
package tv.sync.acr

open class AcrAdapter {
    companion object {
        init {
            try {
                System.loadLibrary("audiodetect")
            } catch (e: UnsatisfiedLinkError) {
                throw ExceptionInInitializerError(e)
            }
        }
    }

    external fun initEngine(sample_rate: Int, num_channels: Int = 1)
    external fun clearSamples()
    external fun addSample(sample: ByteArray): Int
    external fun process(inputData: ByteArray, result: DetectionResult)
    external fun free()
}
