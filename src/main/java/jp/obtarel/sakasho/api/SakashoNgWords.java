/*
 * API-level SakashoNgWords that forwards every request to the core class of the same simple name
 * in jp.obtarel.sakasho.core.shimeharitsuru. getNgWords and validate take no engine arguments.
 * initializeMorphEngine, validateAtClientSide, getMorphEngineStatus and finishMorphEngine address
 * the core class's morph engine. Each method draws a call id from the core SakashoSystem, returns
 * a context carrying it, and gives the same id to the dispatcher.
 */
package jp.obtarel.sakasho.api;

import java.util.Map;

import unnamed.CallbackDispatcher;

/**
 * This class shares its simple name with the core class, which is why every delegate call spells
 * out the full package name.
 */
public class SakashoNgWords {
    private SakashoNgWords() {}

    public static SakashoAPICallContext getNgWords(SakashoSystem.OnSuccess onSuccessCallback, SakashoSystem.OnError onErrorCallback) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
        // The returned context is built before delegation, so it exists even if the core call
        // reports through the dispatcher right away.
        jp.obtarel.sakasho.core.shimeharitsuru.SakashoNgWords.getNgWords(new CallbackDispatcher(onSuccessCallback, onErrorCallback, id));
        return sakashoAPICallContext;
    }

    public static SakashoAPICallContext validate(Map<String, String> stringMap, SakashoSystem.OnSuccess onSuccessCallback, SakashoSystem.OnError onErrorCallback) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
        // The map is forwarded unchanged; its keys and values are not inspected or copied here.
        jp.obtarel.sakasho.core.shimeharitsuru.SakashoNgWords.validate(stringMap, new CallbackDispatcher(onSuccessCallback, onErrorCallback, id));
        return sakashoAPICallContext;
    }

    public static SakashoAPICallContext initializeMorphEngine(String dicUrl, String ruleUrl, String cost, SakashoSystem.OnSuccess onSuccessCallback, SakashoSystem.OnError onErrorCallback) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
        // The cost value is a String, forwarded unparsed together with both URLs.
        jp.obtarel.sakasho.core.shimeharitsuru.SakashoNgWords.initializeMorphEngine(dicUrl,ruleUrl,cost, new CallbackDispatcher(onSuccessCallback, onErrorCallback, id));
        return sakashoAPICallContext;
    }

    public static SakashoAPICallContext validateAtClientSide(String urls, SakashoSystem.OnSuccess onSuccessCallback, SakashoSystem.OnError onErrorCallback) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
        // urls is a single String, passed unchanged to the core validateAtClientSide.
        jp.obtarel.sakasho.core.shimeharitsuru.SakashoNgWords.validateAtClientSide(urls, new CallbackDispatcher(onSuccessCallback, onErrorCallback, id));
        return sakashoAPICallContext;
    }

    public static SakashoAPICallContext finishMorphEngine(SakashoSystem.OnSuccess onSuccessCallback, SakashoSystem.OnError onErrorCallback) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
        // Only the dispatcher is passed; this method keeps no engine state of its own.
        jp.obtarel.sakasho.core.shimeharitsuru.SakashoNgWords.finishMorphEngine(new CallbackDispatcher(onSuccessCallback, onErrorCallback, id));
        return sakashoAPICallContext;
    }

    public static SakashoAPICallContext getMorphEngineStatus(SakashoSystem.OnSuccess onSuccessCallback, SakashoSystem.OnError onErrorCallback) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
        // The status request carries no arguments beyond the dispatcher.
        jp.obtarel.sakasho.core.shimeharitsuru.SakashoNgWords.getMorphEngineStatus(new CallbackDispatcher(onSuccessCallback, onErrorCallback, id));
        return sakashoAPICallContext;
    }
}
