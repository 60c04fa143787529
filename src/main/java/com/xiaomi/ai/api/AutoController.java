/*
 * Declares every AutoController payload as an empty class, so none holds data beyond its type.
 * Each class is tied to its name by an @NamespaceName whose name equals the class's simple name,
 * and the namespace string is repeated in every annotation. All of them implement
 * InstructionPayload and none implements EventPayload, so even the Query classes here are
 * instructions.
 */
package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;

/**
 * Payloads of the "AutoController" namespace: car controls: air conditioning, seats, windows, sunroof, wipers, screens and driving modes.
 */
public class AutoController {
    /**
     * Adjust and Set classes of the same subject, such as AdjustACTemperature and
     * SetACTemperature, are separate types with separate names and share nothing.
     */
    @NamespaceName(name = "AdjustACTemperature", namespace = "AutoController")
    public static class AdjustACTemperature implements InstructionPayload {
    }

    @NamespaceName(name = "AdjustACWindSpeed", namespace = "AutoController")
    public static class AdjustACWindSpeed implements InstructionPayload {
    }

    /**
     * Has the same simple name as BrightnessController.AdjustBrightness, which has a field. The
     * two differ only by namespace string, so code that uses both must qualify one of them.
     */
    @NamespaceName(name = "AdjustBrightness", namespace = "AutoController")
    public static class AdjustBrightness implements InstructionPayload {
    }

    @NamespaceName(name = "AdjustHeight", namespace = "AutoController")
    public static class AdjustHeight implements InstructionPayload {
    }

    /**
     * AdjustSeat, AdjustSeatTemperature and AdjustSeatWindSpeed are three distinct names, and the
     * seat classes have no common parent beyond InstructionPayload.
     */
    @NamespaceName(name = "AdjustSeat", namespace = "AutoController")
    public static class AdjustSeat implements InstructionPayload {
    }

    @NamespaceName(name = "AdjustSeatTemperature", namespace = "AutoController")
    public static class AdjustSeatTemperature implements InstructionPayload {
    }

    @NamespaceName(name = "AdjustSeatWindSpeed", namespace = "AutoController")
    public static class AdjustSeatWindSpeed implements InstructionPayload {
    }

    /**
     * The Stepless suffix appears in the annotation name too; renaming the class without editing
     * that string would leave the two apart.
     */
    @NamespaceName(name = "AdjustSunroofStepless", namespace = "AutoController")
    public static class AdjustSunroofStepless implements InstructionPayload {
    }

    @NamespaceName(name = "AdjustSunshade", namespace = "AutoController")
    public static class AdjustSunshade implements InstructionPayload {
    }

    @NamespaceName(name = "AdjustWindow", namespace = "AutoController")
    public static class AdjustWindow implements InstructionPayload {
    }

    @NamespaceName(name = "AdjustWiperSpeed", namespace = "AutoController")
    public static class AdjustWiperSpeed implements InstructionPayload {
    }

    /**
     * The class name and the annotation name are spelled the same, Downdip, so any change must be
     * made to both strings.
     */
    @NamespaceName(name = "Downdip", namespace = "AutoController")
    public static class Downdip implements InstructionPayload {
    }

    /**
     * The DR abbreviation is kept as it stands in both the class name and the annotation name.
     */
    @NamespaceName(name = "ExecuteCameraDirective", namespace = "AutoController")
    public static class ExecuteCameraDirective implements InstructionPayload {
    }

    @NamespaceName(name = "ExecuteDRDirective", namespace = "AutoController")
    public static class ExecuteDRDirective implements InstructionPayload {
    }

    @NamespaceName(name = "Fold", namespace = "AutoController")
    public static class Fold implements InstructionPayload {
    }

    /**
     * QueryAirCleaner, QueryEndurance and QueryVehicleCondition implement InstructionPayload
     * despite their Query names.
     */
    @NamespaceName(name = "QueryAirCleaner", namespace = "AutoController")
    public static class QueryAirCleaner implements InstructionPayload {
    }

    @NamespaceName(name = "QueryEndurance", namespace = "AutoController")
    public static class QueryEndurance implements InstructionPayload {
    }

    @NamespaceName(name = "QueryVehicleCondition", namespace = "AutoController")
    public static class QueryVehicleCondition implements InstructionPayload {
    }

    /**
     * An empty marker like the rest; its name is the only thing that tells it apart.
     */
    @NamespaceName(name = "RotateScreen", namespace = "AutoController")
    public static class RotateScreen implements InstructionPayload {
    }

    /**
     * SetACMode and SwitchACMode are both present as separate names under this namespace.
     */
    @NamespaceName(name = "SetACMode", namespace = "AutoController")
    public static class SetACMode implements InstructionPayload {
    }

    @NamespaceName(name = "SetACTemperature", namespace = "AutoController")
    public static class SetACTemperature implements InstructionPayload {
    }

    @NamespaceName(name = "SetACWindSpeed", namespace = "AutoController")
    public static class SetACWindSpeed implements InstructionPayload {
    }

    @NamespaceName(name = "SetAirCleanerMode", namespace = "AutoController")
    public static class SetAirCleanerMode implements InstructionPayload {
    }

    /**
     * Has the same simple name as BrightnessController.SetBrightness, which carries a brightness
     * field; this one has none.
     */
    @NamespaceName(name = "SetBrightness", namespace = "AutoController")
    public static class SetBrightness implements InstructionPayload {
    }

    @NamespaceName(name = "SetColor", namespace = "AutoController")
    public static class SetColor implements InstructionPayload {
    }

    @NamespaceName(name = "SetDrivingMode", namespace = "AutoController")
    public static class SetDrivingMode implements InstructionPayload {
    }

    /**
     * Like the others, it has no field, so no level value travels in the Java object.
     */
    @NamespaceName(name = "SetEnergyRecoveryLevel", namespace = "AutoController")
    public static class SetEnergyRecoveryLevel implements InstructionPayload {
    }

    @NamespaceName(name = "SetHeight", namespace = "AutoController")
    public static class SetHeight implements InstructionPayload {
    }

    @NamespaceName(name = "SetScreenMode", namespace = "AutoController")
    public static class SetScreenMode implements InstructionPayload {
    }

    /**
     * SetSeat, SetSeatMode, SetSeatTemperature and SetSeatWindSpeed are four separate names under
     * this namespace.
     */
    @NamespaceName(name = "SetSeat", namespace = "AutoController")
    public static class SetSeat implements InstructionPayload {
    }

    @NamespaceName(name = "SetSeatMode", namespace = "AutoController")
    public static class SetSeatMode implements InstructionPayload {
    }

    @NamespaceName(name = "SetSeatTemperature", namespace = "AutoController")
    public static class SetSeatTemperature implements InstructionPayload {
    }

    @NamespaceName(name = "SetSeatWindSpeed", namespace = "AutoController")
    public static class SetSeatWindSpeed implements InstructionPayload {
    }

    @NamespaceName(name = "SetSteeringMode", namespace = "AutoController")
    public static class SetSteeringMode implements InstructionPayload {
    }

    @NamespaceName(name = "SetSunroofStepless", namespace = "AutoController")
    public static class SetSunroofStepless implements InstructionPayload {
    }

    @NamespaceName(name = "SetSunshade", namespace = "AutoController")
    public static class SetSunshade implements InstructionPayload {
    }

    @NamespaceName(name = "SetWindow", namespace = "AutoController")
    public static class SetWindow implements InstructionPayload {
    }

    /**
     * SetWiperMode and SetWiperSpeed join AdjustWiperSpeed as three separate wiper names.
     */
    @NamespaceName(name = "SetWiperMode", namespace = "AutoController")
    public static class SetWiperMode implements InstructionPayload {
    }

    @NamespaceName(name = "SetWiperSpeed", namespace = "AutoController")
    public static class SetWiperSpeed implements InstructionPayload {
    }

    /**
     * Stop, TurnOff, TurnOn and TurnUp have plain names. TurnOff and TurnOn also exist in
     * Bluetooth and are distinguished only by the namespace string.
     */
    @NamespaceName(name = "Stop", namespace = "AutoController")
    public static class Stop implements InstructionPayload {
    }

    @NamespaceName(name = "SwitchACMode", namespace = "AutoController")
    public static class SwitchACMode implements InstructionPayload {
    }

    @NamespaceName(name = "TurnOff", namespace = "AutoController")
    public static class TurnOff implements InstructionPayload {
    }

    @NamespaceName(name = "TurnOn", namespace = "AutoController")
    public static class TurnOn implements InstructionPayload {
    }

    @NamespaceName(name = "TurnUp", namespace = "AutoController")
    public static class TurnUp implements InstructionPayload {
    }
}
