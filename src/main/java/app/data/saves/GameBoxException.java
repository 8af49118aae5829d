package app.data.saves;

/**
 * Exception thrown by {@link GameBox} class and its descendants
 *
 */
public final class GameBoxException extends Exception {
        /**
         * An error has occurred, but the reason was not specified
         */
        public static final int UNKNOWN = 2;

        /**
         * Defaults to UNKNOWN when no code is given.
         */
        public final int errorCode;

        public GameBoxException(int errorCode, String message, Exception inner) {
            super(message, inner);
            this.errorCode = errorCode;
        }

        public GameBoxException(String message) {
            this(UNKNOWN, message, null);
        }

        public GameBoxException(Exception inner) {
            this(UNKNOWN, null, inner);
        }

        @Override
        public String toString() {
            // A code other than UNKNOWN gives a fixed explanation and drops the message; UNKNOWN
            // shows the message, which is null for the Exception-only constructor.
            if (errorCode != UNKNOWN) {
                String expl;
                // The switch runs on the mapped value from IntMapper.ordinal, not the raw code, so
                // its case numbers need not match errorCode.
                switch (IntMapper.ordinal(errorCode)) {
                    case 0:
                        expl = "all good";
                        break;
                    case 1:
                        expl = "unknown";
                        break;
                    case 2:
                        expl = "game executable file not found";
                        break;
                    case 3:
                        expl = "game config file not found";
                        break;
                    case 4:
                        expl = "multiple installations found";
                        break;
                    case 5:
                        expl = "iso file not found";
                        break;
                    case 6:
                        expl = "failed to install";
                        break;
                    case 7:
                        expl = "work in progress";
                        break;
                    default:
                        expl = "unknwon";
                }
                return expl;
            }
            return getMessage();
        }
    }
