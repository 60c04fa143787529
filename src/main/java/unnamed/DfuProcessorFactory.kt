package unnamed

class DfuProcessorFactory {

    companion object {

        fun createProcessor(version: Int): DfuProcessor {
            // With only an else branch, any version yields a DfuV5Processor.
            return when (version) {
                else -> DfuV5Processor()
            }
        }
    }
}
