package app.device;

import com.torverex.network.PairClaimRequest;
import com.torverex.network.PairClaimResponse;
import com.torverex.network.PairStartRequest;
import com.torverex.network.PairStartResponse;
import com.torverex.network.PairStatusRequest;
import com.torverex.network.PairStatusResponse;

/**
 * API client do `pair.php`: inicia, consulta e conclui o pareamento
 * do dispositivo.
 */
public interface PairApi {
    /**
     * All three calls POST to the same path. They differ only in the action query value and the
     * body type.
     */
    @n4.o("pair.php")
    Object start(@n4.t_2("action") String action, @n4.a_2 PairStartRequest pairStartRequest, v3.d_2<? super PairStartResponse> continuation);

    @n4.o("pair.php")
    Object status(@n4.t_2("action") String action, @n4.a_2 PairStatusRequest pairStatusRequest, v3.d_2<? super PairStatusResponse> continuation);

    @n4.o("pair.php")
    Object claim(@n4.t_2("action") String action, @n4.a_2 PairClaimRequest pairClaimRequest, v3.d_2<? super PairClaimResponse> continuation);

    // Aplica os valores padrão dos parâmetros marcados em mask.
    public abstract class PairApiDefaults {
        /**
         * Bit 1 of mask marks action as omitted and fills in "start". The request body is always
         * passed through. A non-null marker is rejected.
         */
        public static Object startDefault(PairApi pairApi, String action, PairStartRequest pairStartRequest, v3.d_2 continuation, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: start");
            }
            if ((mask & 1) != 0) {
                action = "start";
            }
            return pairApi.start(action, pairStartRequest, continuation);
        }

        /**
         * Same rule as startDefault, with "status" as the default action.
         */
        public static Object statusDefault(PairApi pairApi, String action, PairStatusRequest pairStatusRequest, v3.d_2 continuation, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: status");
            }
            if ((mask & 1) != 0) {
                action = "status";
            }
            return pairApi.status(action, pairStatusRequest, continuation);
        }

        /**
         * Same rule as startDefault, with "claim" as the default action.
         */
        public static Object claimDefault(PairApi pairApi, String action, PairClaimRequest pairClaimRequest, v3.d_2 continuation, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: claim");
            }
            if ((mask & 1) != 0) {
                action = "claim";
            }
            return pairApi.claim(action, pairClaimRequest, continuation);
        }
    }
}
