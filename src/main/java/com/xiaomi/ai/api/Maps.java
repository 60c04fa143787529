/*
 * Declares Busline, a holder for one required name string, and nineteen field-less payload types.
 * Their namespace is spelled "Map" in every annotation, unlike the class name Maps. Eighteen of
 * them implement InstructionPayload, and RefreshBuslinesInfo is the only event. The empty types
 * have no fields, so the name in @NamespaceName is all that tells them apart.
 */
package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.common.EventPayload;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;

/**
 * Parts of the map namespace that template payloads carry.
 */
public class Maps {

    public static class Busline {
        @Required
        private String name;

        @Required
        public String getName() {
            return name;
        }

        /**
         * Returns this so a Busline can be built and named in one expression, for example new
         * Busline().setName(x).
         */
        @Required
        public Busline setName(String name) {
            this.name = name;
            return this;
        }
    }

    @NamespaceName(name = "AddMidPoi", namespace = "Map")
    public static class AddMidPoi implements InstructionPayload {
    }

    @NamespaceName(name = "AmbiguousPlaces", namespace = "Map")
    public static class AmbiguousPlaces implements InstructionPayload {
    }

    @NamespaceName(name = "BackToNavigation", namespace = "Map")
    public static class BackToNavigation implements InstructionPayload {
    }

    @NamespaceName(name = "ExecuteDirective", namespace = "Map")
    public static class ExecuteDirective implements InstructionPayload {
    }

    @NamespaceName(name = "ModifyUsualAddress", namespace = "Map")
    public static class ModifyUsualAddress implements InstructionPayload {
    }

    /**
     * PlanRoute and RawPlanRoute are separate empty types; only their annotation names differ.
     */
    @NamespaceName(name = "PlanRoute", namespace = "Map")
    public static class PlanRoute implements InstructionPayload {
    }

    @NamespaceName(name = "QueryTrafficCondition", namespace = "Map")
    public static class QueryTrafficCondition implements InstructionPayload {
    }

    @NamespaceName(name = "RawPlanRoute", namespace = "Map")
    public static class RawPlanRoute implements InstructionPayload {
    }

    /**
     * RefreshBuslines is an instruction, while RefreshBuslinesInfo just below is an event, so the
     * two share a name stem but not an interface.
     */
    @NamespaceName(name = "RefreshBuslines", namespace = "Map")
    public static class RefreshBuslines implements InstructionPayload {
    }

    @NamespaceName(name = "RefreshBuslinesInfo", namespace = "Map")
    public static class RefreshBuslinesInfo implements EventPayload {
    }

    @NamespaceName(name = "SearchAlong", namespace = "Map")
    public static class SearchAlong implements InstructionPayload {
    }

    @NamespaceName(name = "SetBroadcastMode", namespace = "Map")
    public static class SetBroadcastMode implements InstructionPayload {
    }

    @NamespaceName(name = "SetMapMode", namespace = "Map")
    public static class SetMapMode implements InstructionPayload {
    }

    @NamespaceName(name = "SetPreference", namespace = "Map")
    public static class SetPreference implements InstructionPayload {
    }

    @NamespaceName(name = "ShowTips", namespace = "Map")
    public static class ShowTips implements InstructionPayload {
    }

    /**
     * TurnOff and TurnOn reuse simple names also declared in GPS, Microphone, NFC and Network. The
     * namespace value Map keeps them distinct in their annotations, and Java code must qualify
     * them as Maps.TurnOff and Maps.TurnOn.
     */
    @NamespaceName(name = "TurnOff", namespace = "Map")
    public static class TurnOff implements InstructionPayload {
    }

    @NamespaceName(name = "TurnOn", namespace = "Map")
    public static class TurnOn implements InstructionPayload {
    }

    /**
     * ZoomIn and ZoomOut have no amount field, so these payloads cannot express a zoom step.
     */
    @NamespaceName(name = "ZoomIn", namespace = "Map")
    public static class ZoomIn implements InstructionPayload {
    }

    @NamespaceName(name = "ZoomOut", namespace = "Map")
    public static class ZoomOut implements InstructionPayload {
    }
}
