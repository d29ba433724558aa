package app.ui.elevation

/**
 * Trạng thái dạng value class bọc một số nguyên.
 */
@JvmInline
value class AnimationStates private constructor(val value: Int) {

    /**
     * The private constructor and private secondState leave only values 0 and 2 public.
     */
    companion object {
        val firstState: AnimationStates = AnimationStates(0)
        private val secondState: AnimationStates = AnimationStates(1)
        val thirdState: AnimationStates = AnimationStates(2)
    }
}
