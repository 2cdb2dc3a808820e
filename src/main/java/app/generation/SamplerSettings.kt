package app.generation

/**
 * The default sampler values for a base model type (AppUtils.getSamplerSettings): the number of
 * denoising steps and the CFG scale.
 */
data class SamplerSettings(@JvmField val steps: Int, @JvmField val cfgScale: Float)
