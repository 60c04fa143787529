/*
 * Resolves a namespace string and an operation string to the Java class registered for that pair,
 * using one static table from dotted keys such as "Agent.Answer" to nested classes. The static
 * initializer fills the table once, when the class is initialized, so it is complete before any
 * instance can call findClass, and every instance shares it. findClass joins its two arguments
 * with a dot and does an exact, case-sensitive HashMap lookup, returning null when no key matches.
 * The shown code only reads the table after it is filled.
 */
package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.ApiNameMapping;

import java.util.HashMap;
import java.util.Map;

/**
 * API类的映射。
 */
public class AIApiNameMapping implements ApiNameMapping {
    /**
     * Shared by all instances and read only by findClass. Keys are the exact text namespace + "."
     * + operation. Values are Class objects rather than instances, so a caller gets a type back,
     * not a ready object. A HashMap keeps no insertion order, so the grouping of the put calls
     * below helps readers only and has no effect on lookup.
     */
    private static Map<String, Class<?>> classMapping = new HashMap<>();

    static {
        // Each put registers one key. A second put with the same key would silently replace the
        // earlier class, so a new entry must not repeat an existing key. Here the key text matches
        // the nested class path exactly, which is the common case: findClass("Agent", "Answer")
        // builds "Agent.Answer" and returns Agent.Answer.class.
        classMapping.put("Agent.Answer", Agent.Answer.class);
        classMapping.put("Agent.Forward", Agent.Forward.class);
        classMapping.put("Agent.Query", Agent.Query.class);
        // Several Alerts operations share a prefix, such as DeleteAlert and DeleteAlerts. Lookup
        // compares whole keys, so findClass("Alerts", "DeleteAlert") never returns
        // DeleteAlerts.class. A caller that drops or adds a trailing letter gets null, not a near
        // match.
        classMapping.put("Alerts.AlertsResult", Alerts.AlertsResult.class);
        classMapping.put("Alerts.DeleteAlert", Alerts.DeleteAlert.class);
        classMapping.put("Alerts.DeleteAlerts", Alerts.DeleteAlerts.class);
        classMapping.put("Alerts.DeliverAlertIntention", Alerts.DeliverAlertIntention.class);
        classMapping.put("Alerts.SetAlert", Alerts.SetAlert.class);
        // Operation text is case-sensitive. "Alerts.SetTODO" is the only spelling that resolves to
        // this class, and findClass("Alerts", "SetTodo") builds a key that is absent from the
        // table, so it returns null.
        classMapping.put("Alerts.SetTODO", Alerts.SetTODO.class);
        classMapping.put("Alerts.StopAlert", Alerts.StopAlert.class);
        classMapping.put("Alerts.StoreAlerts", Alerts.StoreAlerts.class);
        classMapping.put("Alerts.UpdateAlertStatus", Alerts.UpdateAlertStatus.class);
        classMapping.put("Alerts.UpdateAlerts", Alerts.UpdateAlerts.class);
        classMapping.put("Alerts.UploadAlerts", Alerts.UploadAlerts.class);
        // AppDetail and AppDetailV1 are separate keys bound to separate classes. There is no
        // fallback between suffixed and unsuffixed names, so findClass("Application", "AppDetail")
        // always returns Application.AppDetail.class, even though a V1 entry is also registered.
        classMapping.put("Application.AppDetail", Application.AppDetail.class);
        classMapping.put("Application.AppDetailV1", Application.AppDetailV1.class);
        classMapping.put("Application.CheckApps", Application.CheckApps.class);
        classMapping.put("Application.CheckAppsFailed", Application.CheckAppsFailed.class);
        classMapping.put("Application.DisableDriveMode", Application.DisableDriveMode.class);
        classMapping.put("Application.DisplayAvatar", Application.DisplayAvatar.class);
        classMapping.put("Application.DriveModeState", Application.DriveModeState.class);
        classMapping.put("Application.EnableDriveMode", Application.EnableDriveMode.class);
        classMapping.put("Application.Operate", Application.Operate.class);
        classMapping.put("Application.OperateTvApp", Application.OperateTvApp.class);
        classMapping.put("Application.OperateWXInDriveMode", Application.OperateWXInDriveMode.class);
        classMapping.put("Application.QueryBonusAssistant", Application.QueryBonusAssistant.class);
        classMapping.put("Application.QuickAppState", Application.QuickAppState.class);
        // A long entry wrapped over two lines is still a single put. The key string on the first
        // line stays paired with the class literal on the second, exactly as in a one-line entry.
        classMapping.put("Application.SetBonusAssistantProperty",
                Application.SetBonusAssistantProperty.class);
        classMapping.put("Application.Share", Application.Share.class);
        classMapping.put("Application.SimulateClickState", Application.SimulateClickState.class);
        // SimulateClickV0 is registered only with its suffix. findClass("Application",
        // "SimulateClick") therefore builds a key that is not in the table and returns null.
        classMapping.put("Application.SimulateClickV0", Application.SimulateClickV0.class);
        classMapping.put("Application.State", Application.State.class);
        classMapping.put("Application.TaskState", Application.TaskState.class);
        // Application.Translation is a different key from Template.Translation further down. Both
        // point to nested classes called Translation, but under different outer classes, and only
        // the namespace part of the key tells them apart.
        classMapping.put("Application.Translation", Application.Translation.class);
        classMapping.put("Application.VoiceWakeupState", Application.VoiceWakeupState.class);
        classMapping.put("Application.WholeHousePlay", Application.WholeHousePlay.class);
        // AudioPlayer.Play shares its operation text with ContentResources.Play,
        // PlaybackController.Play and VideoPlayer.Play further down. findClass always prefixes the
        // namespace, so each of these keys resolves to the Play class nested in its own outer
        // class.
        classMapping.put("AudioPlayer.AddToFavorites", AudioPlayer.AddToFavorites.class);
        classMapping.put("AudioPlayer.CancelFromFavorites", AudioPlayer.CancelFromFavorites.class);
        classMapping.put("AudioPlayer.Play", AudioPlayer.Play.class);
        classMapping.put("AudioPlayer.PlayApp", AudioPlayer.PlayApp.class);
        classMapping.put("AudioPlayer.PlayFavorites", AudioPlayer.PlayFavorites.class);
        classMapping.put("AudioPlayer.PlaybackState", AudioPlayer.PlaybackState.class);
        classMapping.put("AudioPlayer.PlaybackTrack", AudioPlayer.PlaybackTrack.class);
        // Adjust and Set variants, such as AdjustACTemperature and SetACTemperature, are
        // independent keys with independent classes. Registering one of them never registers the
        // other, so each must have its own put.
        classMapping.put("AutoController.AdjustACTemperature", AutoController.AdjustACTemperature.class);
        classMapping.put("AutoController.AdjustACWindSpeed", AutoController.AdjustACWindSpeed.class);
        // The operation text AdjustBrightness, and likewise SetBrightness, appears under both
        // AutoController and BrightnessController. findClass("AutoController", "AdjustBrightness")
        // and findClass("BrightnessController", "AdjustBrightness") therefore return two different
        // classes.
        classMapping.put("AutoController.AdjustBrightness", AutoController.AdjustBrightness.class);
        classMapping.put("AutoController.AdjustHeight", AutoController.AdjustHeight.class);
        classMapping.put("AutoController.AdjustSeat", AutoController.AdjustSeat.class);
        classMapping.put("AutoController.AdjustSeatTemperature", AutoController.AdjustSeatTemperature.class);
        classMapping.put("AutoController.AdjustSeatWindSpeed", AutoController.AdjustSeatWindSpeed.class);
        classMapping.put("AutoController.AdjustSunroofStepless", AutoController.AdjustSunroofStepless.class);
        classMapping.put("AutoController.AdjustSunshade", AutoController.AdjustSunshade.class);
        classMapping.put("AutoController.AdjustWindow", AutoController.AdjustWindow.class);
        classMapping.put("AutoController.AdjustWiperSpeed", AutoController.AdjustWiperSpeed.class);
        classMapping.put("AutoController.Downdip", AutoController.Downdip.class);
        classMapping.put("AutoController.ExecuteCameraDirective", AutoController.ExecuteCameraDirective.class);
        classMapping.put("AutoController.ExecuteDRDirective", AutoController.ExecuteDRDirective.class);
        classMapping.put("AutoController.Fold", AutoController.Fold.class);
        classMapping.put("AutoController.QueryAirCleaner", AutoController.QueryAirCleaner.class);
        classMapping.put("AutoController.QueryEndurance", AutoController.QueryEndurance.class);
        classMapping.put("AutoController.QueryVehicleCondition", AutoController.QueryVehicleCondition.class);
        classMapping.put("AutoController.RotateScreen", AutoController.RotateScreen.class);
        classMapping.put("AutoController.SetACMode", AutoController.SetACMode.class);
        classMapping.put("AutoController.SetACTemperature", AutoController.SetACTemperature.class);
        classMapping.put("AutoController.SetACWindSpeed", AutoController.SetACWindSpeed.class);
        classMapping.put("AutoController.SetAirCleanerMode", AutoController.SetAirCleanerMode.class);
        classMapping.put("AutoController.SetBrightness", AutoController.SetBrightness.class);
        classMapping.put("AutoController.SetColor", AutoController.SetColor.class);
        classMapping.put("AutoController.SetDrivingMode", AutoController.SetDrivingMode.class);
        classMapping.put("AutoController.SetEnergyRecoveryLevel", AutoController.SetEnergyRecoveryLevel.class);
        classMapping.put("AutoController.SetHeight", AutoController.SetHeight.class);
        classMapping.put("AutoController.SetScreenMode", AutoController.SetScreenMode.class);
        classMapping.put("AutoController.SetSeat", AutoController.SetSeat.class);
        classMapping.put("AutoController.SetSeatMode", AutoController.SetSeatMode.class);
        classMapping.put("AutoController.SetSeatTemperature", AutoController.SetSeatTemperature.class);
        classMapping.put("AutoController.SetSeatWindSpeed", AutoController.SetSeatWindSpeed.class);
        classMapping.put("AutoController.SetSteeringMode", AutoController.SetSteeringMode.class);
        classMapping.put("AutoController.SetSunroofStepless", AutoController.SetSunroofStepless.class);
        classMapping.put("AutoController.SetSunshade", AutoController.SetSunshade.class);
        classMapping.put("AutoController.SetWindow", AutoController.SetWindow.class);
        classMapping.put("AutoController.SetWiperMode", AutoController.SetWiperMode.class);
        classMapping.put("AutoController.SetWiperSpeed", AutoController.SetWiperSpeed.class);
        classMapping.put("AutoController.Stop", AutoController.Stop.class);
        classMapping.put("AutoController.SwitchACMode", AutoController.SwitchACMode.class);
        // TurnOff and TurnOn are registered under AutoController, Bluetooth, GPS, Map, Microphone,
        // NFC and Network, so the namespace argument is what chooses among them. A null namespace
        // is concatenated as the text "null", giving "null.TurnOff", which no entry uses, so the
        // result is null.
        classMapping.put("AutoController.TurnOff", AutoController.TurnOff.class);
        classMapping.put("AutoController.TurnOn", AutoController.TurnOn.class);
        classMapping.put("AutoController.TurnUp", AutoController.TurnUp.class);
        // Bluetooth, GPS and Network each register Switch alongside TurnOn and TurnOff. All of
        // these are separate keys, so the operation string a caller passes is what decides which
        // class comes back.
        classMapping.put("Bluetooth.Connect", Bluetooth.Connect.class);
        classMapping.put("Bluetooth.Disconnect", Bluetooth.Disconnect.class);
        classMapping.put("Bluetooth.Switch", Bluetooth.Switch.class);
        classMapping.put("Bluetooth.TurnOff", Bluetooth.TurnOff.class);
        classMapping.put("Bluetooth.TurnOn", Bluetooth.TurnOn.class);
        classMapping.put("BrightnessController.AdjustBrightness", BrightnessController.AdjustBrightness.class);
        classMapping.put("BrightnessController.SetBrightness", BrightnessController.SetBrightness.class);
        classMapping.put("BuiltinSkills.PreferredSkills", BuiltinSkills.PreferredSkills.class);
        // This key contains two dots, and its class name drops the middle one:
        // "BuiltinSkills.Translation.Settings" maps to BuiltinSkills.TranslationSettings.
        // findClass only concatenates, so findClass("BuiltinSkills", "Translation.Settings") and
        // findClass("BuiltinSkills.Translation", "Settings") both build this key and return the
        // same class. findClass("BuiltinSkills", "TranslationSettings") returns null.
        classMapping.put("BuiltinSkills.Translation.Settings", BuiltinSkills.TranslationSettings.class);
        classMapping.put("ChannelController.ChangeRadioChannel", ChannelController.ChangeRadioChannel.class);
        classMapping.put("ChannelController.ChangeTVChannel", ChannelController.ChangeTVChannel.class);
        classMapping.put("ChannelController.TVChannelState", ChannelController.TVChannelState.class);
        classMapping.put("ContentResources.Play", ContentResources.Play.class);
        classMapping.put("ContentResources.Subscribe", ContentResources.Subscribe.class);
        classMapping.put("ContentResources.UnSubscribe", ContentResources.UnSubscribe.class);
        // A namespace with a single entry, such as CustomDirective, still needs the full dotted
        // key, because no lookup works on the namespace alone. For example,
        // findClass("CustomDirective", null) builds "CustomDirective.null" and returns null.
        classMapping.put("CustomDirective.ExecuteDeviceSkill", CustomDirective.ExecuteDeviceSkill.class);
        classMapping.put("DeviceBinding.PairBluetooth", DeviceBinding.PairBluetooth.class);
        classMapping.put("DeviceBinding.PairDevices", DeviceBinding.PairDevices.class);
        classMapping.put("DeviceBinding.PairDevicesResult", DeviceBinding.PairDevicesResult.class);
        classMapping.put("DeviceBinding.ScanDeviceState", DeviceBinding.ScanDeviceState.class);
        classMapping.put("DeviceBinding.ScanDevices", DeviceBinding.ScanDevices.class);
        classMapping.put("DeviceBinding.ScanDevicesResult", DeviceBinding.ScanDevicesResult.class);
        classMapping.put("Dialog.CacheInstructions", Dialog.CacheInstructions.class);
        classMapping.put("Dialog.DialogState", Dialog.DialogState.class);
        classMapping.put("Dialog.EnterTemporaryContinuousDialog", Dialog.EnterTemporaryContinuousDialog.class);
        classMapping.put("Dialog.ExitContinuousDialog", Dialog.ExitContinuousDialog.class);
          // Multi-turn operations under Dialog and under Memo (MultipleTurnStarted,
          // MultipleTurnFinished, StartMultipleTurn) are unrelated keys. Similar wording across
          // namespaces links nothing in this table, and each key resolves only to its own class.
          classMapping.put("Dialog.ExitMultipleTurn", Dialog.ExitMultipleTurn.class);
        classMapping.put("Dialog.Finish", Dialog.Finish.class);
        classMapping.put("Dialog.JudgeFinish", Dialog.JudgeFinish.class);
          classMapping.put("Dialog.MultipleTurnInProgress", Dialog.MultipleTurnInProgress.class);
        classMapping.put("Dialog.TurnOffContinuousDialog", Dialog.TurnOffContinuousDialog.class);
        classMapping.put("Dialog.TurnOnContinuousDialog", Dialog.TurnOnContinuousDialog.class);
        classMapping.put("Education.EduCurrentPageState", Education.EduCurrentPageState.class);
        classMapping.put("Education.EduSearchTagsReset", Education.EduSearchTagsReset.class);
        classMapping.put("Education.EduShowSearchPage", Education.EduShowSearchPage.class);
        // The text after the dot in each Execution key is the nested class name, so
        // findClass("Execution", "Group") returns Execution.Group.class.
        classMapping.put("Execution.Group", Execution.Group.class);
        classMapping.put("Execution.InstructionControl", Execution.InstructionControl.class);
        classMapping.put("Execution.RequestControl", Execution.RequestControl.class);
        classMapping.put("FullScreenTemplate.Dialogue", FullScreenTemplate.Dialogue.class);
        classMapping.put("FullScreenTemplate.Suite", FullScreenTemplate.Suite.class);
        classMapping.put("FullScreenTemplate.TranslationDialog", FullScreenTemplate.TranslationDialog.class);
        classMapping.put("GPS.Switch", GPS.Switch.class);
        classMapping.put("GPS.TurnOff", GPS.TurnOff.class);
        classMapping.put("GPS.TurnOn", GPS.TurnOn.class);
        // State-like, result-like and command-like names are all stored the same way. The table
        // makes no distinction between kinds of message, so every entry is resolved by the same
        // string lookup.
        classMapping.put("General.CacheResource", General.CacheResource.class);
        classMapping.put("General.ContextUpdate", General.ContextUpdate.class);
        classMapping.put("General.DeviceStateReport", General.DeviceStateReport.class);
        classMapping.put("General.Experiment", General.Experiment.class);
        classMapping.put("General.FetchDeviceState", General.FetchDeviceState.class);
        classMapping.put("General.FetchResource", General.FetchResource.class);
        classMapping.put("General.ModeOp", General.ModeOp.class);
        classMapping.put("General.PickDevice", General.PickDevice.class);
        classMapping.put("General.Push", General.Push.class);
        classMapping.put("General.QueryClientStatus", General.QueryClientStatus.class);
        classMapping.put("General.RenewSession", General.RenewSession.class);
        classMapping.put("General.RequestState", General.RequestState.class);
        classMapping.put("General.SetClientTracker", General.SetClientTracker.class);
        classMapping.put("General.Success", General.Success.class);
        classMapping.put("General.SwitchTone", General.SwitchTone.class);
        classMapping.put("General.ThirdPartyWakeupState", General.ThirdPartyWakeupState.class);
        classMapping.put("InputController.SelectInput", InputController.SelectInput.class);
        classMapping.put("Launcher.LaunchApp", Launcher.LaunchApp.class);
        classMapping.put("Launcher.LaunchGeneralQuickApp", Launcher.LaunchGeneralQuickApp.class);
        classMapping.put("Launcher.LaunchQuickApp", Launcher.LaunchQuickApp.class);
        classMapping.put("Launcher.LaunchShortcut", Launcher.LaunchShortcut.class);
        // Map keys do not match their class path: the namespace text is "Map", but the outer class
        // is Maps. findClass("Map", "PlanRoute") returns Maps.PlanRoute.class, whereas
        // findClass("Maps", "PlanRoute") builds "Maps.PlanRoute", which is not a key, and returns
        // null. New entries in this group must keep the "Map." prefix.
        classMapping.put("Map.AddMidPoi", Maps.AddMidPoi.class);
        classMapping.put("Map.AmbiguousPlaces", Maps.AmbiguousPlaces.class);
        classMapping.put("Map.BackToNavigation", Maps.BackToNavigation.class);
        classMapping.put("Map.ExecuteDirective", Maps.ExecuteDirective.class);
        classMapping.put("Map.ModifyUsualAddress", Maps.ModifyUsualAddress.class);
        classMapping.put("Map.PlanRoute", Maps.PlanRoute.class);
        classMapping.put("Map.QueryTrafficCondition", Maps.QueryTrafficCondition.class);
        // RawPlanRoute and PlanRoute, like RefreshBuslines and RefreshBuslinesInfo, differ only by
        // a prefix or suffix. Exact key matching keeps them apart, so a partial name never
        // resolves to a neighbouring class.
        classMapping.put("Map.RawPlanRoute", Maps.RawPlanRoute.class);
        classMapping.put("Map.RefreshBuslines", Maps.RefreshBuslines.class);
        classMapping.put("Map.RefreshBuslinesInfo", Maps.RefreshBuslinesInfo.class);
        classMapping.put("Map.SearchAlong", Maps.SearchAlong.class);
        classMapping.put("Map.SetBroadcastMode", Maps.SetBroadcastMode.class);
        classMapping.put("Map.SetMapMode", Maps.SetMapMode.class);
        classMapping.put("Map.SetPreference", Maps.SetPreference.class);
        classMapping.put("Map.ShowTips", Maps.ShowTips.class);
        classMapping.put("Map.TurnOff", Maps.TurnOff.class);
        classMapping.put("Map.TurnOn", Maps.TurnOn.class);
        classMapping.put("Map.ZoomIn", Maps.ZoomIn.class);
        classMapping.put("Map.ZoomOut", Maps.ZoomOut.class);
        // Memo.Delete and Memo.DeleteResponse are independent keys. A class registered for one
        // operation does not give its suffixed sibling an entry.
        classMapping.put("Memo.CreateResponse", Memo.CreateResponse.class);
        classMapping.put("Memo.Delete", Memo.Delete.class);
        classMapping.put("Memo.DeleteResponse", Memo.DeleteResponse.class);
        classMapping.put("Memo.GetMore", Memo.GetMore.class);
        classMapping.put("Memo.MultipleTurnFinished", Memo.MultipleTurnFinished.class);
        classMapping.put("Memo.MultipleTurnStarted", Memo.MultipleTurnStarted.class);
        classMapping.put("Memo.StartMultipleTurn", Memo.StartMultipleTurn.class);
        classMapping.put("Microphone.TurnOff", Microphone.TurnOff.class);
        classMapping.put("Microphone.TurnOn", Microphone.TurnOn.class);
        classMapping.put("MiotController.Operate", MiotController.Operate.class);
        // The stream start, finish and result names in MultiModal are separate entries. The lookup
        // keeps no record of earlier calls and enforces no order between them, so each string
        // resolves on its own.
        classMapping.put("MultiModal.ImageStreamFinished", MultiModal.ImageStreamFinished.class);
        classMapping.put("MultiModal.ImageStreamStarted", MultiModal.ImageStreamStarted.class);
        classMapping.put("MultiModal.VisionRecognizeAggregateResult", MultiModal.VisionRecognizeAggregateResult.class);
        classMapping.put("MultiModal.VisionRecognizeFinished", MultiModal.VisionRecognizeFinished.class);
        classMapping.put("MultiModal.VisionRecognizeResult", MultiModal.VisionRecognizeResult.class);
        classMapping.put("MultiModal.VisionRecognizeStarted", MultiModal.VisionRecognizeStarted.class);
        classMapping.put("NFC.TurnOff", NFC.TurnOff.class);
        classMapping.put("NFC.TurnOn", NFC.TurnOn.class);
        classMapping.put("Network.Switch", Network.Switch.class);
        classMapping.put("Network.TurnOff", Network.TurnOff.class);
        classMapping.put("Network.TurnOn", Network.TurnOn.class);
        // The namespace part is case-sensitive too, so passing "NLP" or "nlp" as the namespace
        // yields null for every Nlp operation.
        classMapping.put("Nlp.AuxiliaryIntention", Nlp.AuxiliaryIntention.class);
        classMapping.put("Nlp.ConstructRequest", Nlp.ConstructRequest.class);
        classMapping.put("Nlp.EventACK", Nlp.EventACK.class);
        classMapping.put("Nlp.FinishAnswer", Nlp.FinishAnswer.class);
        classMapping.put("Nlp.LoadMore", Nlp.LoadMore.class);
        classMapping.put("Nlp.PostBackRequest", Nlp.PostBackRequest.class);
        classMapping.put("Nlp.Request", Nlp.Request.class);
        classMapping.put("Nlp.StartAnswer", Nlp.StartAnswer.class);
        // Personalize, Scene, Selector, Station and InputController each register one operation.
        // The namespace argument must still be supplied exactly, or the lookup misses.
        classMapping.put("Personalize.Execute", Personalize.Execute.class);
        classMapping.put("Phone.DialBack", Phone.DialBack.class);
        classMapping.put("Phone.HangUp", Phone.HangUp.class);
        classMapping.put("Phone.LocalCallingData", Phone.LocalCallingData.class);
        classMapping.put("Phone.MakeCall", Phone.MakeCall.class);
        classMapping.put("Phone.PickUp", Phone.PickUp.class);
        classMapping.put("Phone.Redial", Phone.Redial.class);
        classMapping.put("Phone.SetNickname", Phone.SetNickname.class);
        classMapping.put("Phone.ShowContacts", Phone.ShowContacts.class);
        // Operations such as StopAfter and CancelStopAfter, or SkipStart and SkipEnd, are
        // unrelated as far as this table is concerned. Each key points at its own class.
        classMapping.put("PlaybackController.CancelStopAfter", PlaybackController.CancelStopAfter.class);
        classMapping.put("PlaybackController.ContinuePlaying", PlaybackController.ContinuePlaying.class);
        classMapping.put("PlaybackController.DeletePlayingHistory", PlaybackController.DeletePlayingHistory.class);
        classMapping.put("PlaybackController.FastForward", PlaybackController.FastForward.class);
        classMapping.put("PlaybackController.Next", PlaybackController.Next.class);
        classMapping.put("PlaybackController.Pause", PlaybackController.Pause.class);
        classMapping.put("PlaybackController.Play", PlaybackController.Play.class);
        classMapping.put("PlaybackController.Prev", PlaybackController.Prev.class);
        classMapping.put("PlaybackController.Rewind", PlaybackController.Rewind.class);
        classMapping.put("PlaybackController.Seek", PlaybackController.Seek.class);
        classMapping.put("PlaybackController.SetAudioSource", PlaybackController.SetAudioSource.class);
        classMapping.put("PlaybackController.SetProperty", PlaybackController.SetProperty.class);
        classMapping.put("PlaybackController.SkipEnd", PlaybackController.SkipEnd.class);
        classMapping.put("PlaybackController.SkipStart", PlaybackController.SkipStart.class);
        classMapping.put("PlaybackController.StartOver", PlaybackController.StartOver.class);
        classMapping.put("PlaybackController.Stop", PlaybackController.Stop.class);
        classMapping.put("PlaybackController.StopAfter", PlaybackController.StopAfter.class);
        classMapping.put("Scene.Enter", Scene.Enter.class);
        classMapping.put("Selector.Select", Selector.Select.class);
        // Settings.AuthorizationUpdated and UIController.AuthorizationUpdated share an operation
        // name under different namespaces and resolve to different classes. In the same way,
        // Settings.SetPlayerProperty is distinct from the SetProperty keys under
        // PlaybackController, System and WearableController.
        classMapping.put("Settings.AuthorizationUpdated", Settings.AuthorizationUpdated.class);
        classMapping.put("Settings.ConnectionChallenge", Settings.ConnectionChallenge.class);
        classMapping.put("Settings.ConnectionChallengeAck", Settings.ConnectionChallengeAck.class);
        classMapping.put("Settings.GlobalConfig", Settings.GlobalConfig.class);
        classMapping.put("Settings.GlobalConfigState", Settings.GlobalConfigState.class);
        classMapping.put("Settings.HeadersUpdated", Settings.HeadersUpdated.class);
        classMapping.put("Settings.PowerState", Settings.PowerState.class);
        classMapping.put("Settings.SetAIShortcut", Settings.SetAIShortcut.class);
        classMapping.put("Settings.SetPlayerProperty", Settings.SetPlayerProperty.class);
        classMapping.put("Settings.TVClientInfo", Settings.TVClientInfo.class);
        classMapping.put("Shortcut.GetCoverInfo", Shortcut.GetCoverInfo.class);
        classMapping.put("Shortcut.Skill", Shortcut.Skill.class);
        // AdjustVolume is registered only under Speaker. A call with this operation and any other
        // namespace builds an unregistered key and returns null.
        classMapping.put("Speaker.AdjustVolume", Speaker.AdjustVolume.class);
        classMapping.put("Speaker.SetAIVolume", Speaker.SetAIVolume.class);
        classMapping.put("Speaker.SetMute", Speaker.SetMute.class);
        classMapping.put("Speaker.SetVolume", Speaker.SetVolume.class);
        classMapping.put("SpeechRecognizer.Cancel", SpeechRecognizer.Cancel.class);
        classMapping.put("SpeechRecognizer.ExpectSpeech", SpeechRecognizer.ExpectSpeech.class);
        classMapping.put("SpeechRecognizer.Recognize", SpeechRecognizer.Recognize.class);
        classMapping.put("SpeechRecognizer.RecognizeResult", SpeechRecognizer.RecognizeResult.class);
        classMapping.put("SpeechRecognizer.RecognizeState", SpeechRecognizer.RecognizeState.class);
        // RecognizeStreamStarted and RecognizeStreamFinished are two keys, each with its own
        // class. The wrapped layout does not change how either one is stored.
        classMapping.put("SpeechRecognizer.RecognizeStreamFinished",
                SpeechRecognizer.RecognizeStreamFinished.class);
        classMapping.put("SpeechRecognizer.RecognizeStreamStarted",
                SpeechRecognizer.RecognizeStreamStarted.class);
        // RecognizeVoiceprint and RegisterVoiceprint are distinct strings, as are the Voiceprint
        // result and step names below. Each must be passed in full, because no shortened form is
        // registered.
        classMapping.put("SpeechRecognizer.RecognizeVoiceprint", SpeechRecognizer.RecognizeVoiceprint.class);
        classMapping.put("SpeechRecognizer.RegisterVoiceprint", SpeechRecognizer.RegisterVoiceprint.class);
        classMapping.put("SpeechRecognizer.StopCapture", SpeechRecognizer.StopCapture.class);
        classMapping.put("SpeechRecognizer.VoiceprintIdle", SpeechRecognizer.VoiceprintIdle.class);
        classMapping.put("SpeechRecognizer.VoiceprintRecognizeResult",
                SpeechRecognizer.VoiceprintRecognizeResult.class);
        classMapping.put("SpeechRecognizer.VoiceprintRegistrationResult",
                SpeechRecognizer.VoiceprintRegistrationResult.class);
        classMapping.put("SpeechRecognizer.VoiceprintRegistrationStep",
                SpeechRecognizer.VoiceprintRegistrationStep.class);
        classMapping.put("SpeechSettings.OperatedQuery", SpeechSettings.OperatedQuery.class);
        classMapping.put("SpeechSettings.SetLanguage", SpeechSettings.SetLanguage.class);
        classMapping.put("SpeechSettings.UnsupportedLanguage", SpeechSettings.UnsupportedLanguage.class);
        // SpeechSynthesizer and SpeechWakeup are distinct namespaces that share the "Speech"
        // prefix. The whole namespace text before the dot is part of the key, so "Speech" on its
        // own resolves nothing.
        classMapping.put("SpeechSynthesizer.FinishSpeakStream", SpeechSynthesizer.FinishSpeakStream.class);
        classMapping.put("SpeechSynthesizer.Speak", SpeechSynthesizer.Speak.class);
        classMapping.put("SpeechSynthesizer.Synthesize", SpeechSynthesizer.Synthesize.class);
        classMapping.put("SpeechWakeup.Wakeup", SpeechWakeup.Wakeup.class);
        classMapping.put("SpeechWakeup.WakeupStreamFinished", SpeechWakeup.WakeupStreamFinished.class);
        classMapping.put("Station.DisplayDetails", Station.DisplayDetails.class);
        classMapping.put("Suggestion.FetchContextSuggestions", Suggestion.FetchContextSuggestions.class);
        classMapping.put("Suggestion.RichSkillSuggestion", Suggestion.RichSkillSuggestion.class);
        classMapping.put("Suggestion.RichSkillSuggestionInfo", Suggestion.RichSkillSuggestionInfo.class);
        classMapping.put("Suggestion.ShowContextSuggestions", Suggestion.ShowContextSuggestions.class);
        classMapping.put("Suggestion.UploadExposeQueries", Suggestion.UploadExposeQueries.class);
        // System keys point at nested classes of Sys, so the key text and the class path differ,
        // as with Map. findClass("System", "Ping") returns Sys.Ping.class, while findClass("Sys",
        // "Ping") returns null. The nested Sys.Exception is named with its outer class, which
        // keeps it separate from java.lang.Exception in this file.
        classMapping.put("System.Ack", Sys.Ack.class);
        classMapping.put("System.AudioStore", Sys.AudioStore.class);
        classMapping.put("System.AudioStoreStreamFinished", Sys.AudioStoreStreamFinished.class);
        classMapping.put("System.AutoLock", Sys.AutoLock.class);
        classMapping.put("System.ChangeVoiceAssistantLogo", Sys.ChangeVoiceAssistantLogo.class);
        classMapping.put("System.CheckScreenUnlocked", Sys.CheckScreenUnlocked.class);
        classMapping.put("System.DeviceState", Sys.DeviceState.class);
        classMapping.put("System.EnvSwitch", Sys.EnvSwitch.class);
        classMapping.put("System.EventRoute", Sys.EventRoute.class);
        classMapping.put("System.Exception", Sys.Exception.class);
        classMapping.put("System.FileStoreFailedNotification", Sys.FileStoreFailedNotification.class);
        classMapping.put("System.Heartbeat", Sys.Heartbeat.class);
        classMapping.put("System.LockScreen", Sys.LockScreen.class);
        classMapping.put("System.PhoneLag", Sys.PhoneLag.class);
        classMapping.put("System.Ping", Sys.Ping.class);
        classMapping.put("System.Power", Sys.Power.class);
        classMapping.put("System.ReportPhoneLag", Sys.ReportPhoneLag.class);
        classMapping.put("System.Scene", Sys.Scene.class);
        classMapping.put("System.SetProperty", Sys.SetProperty.class);
        classMapping.put("System.Sleep", Sys.Sleep.class);
        classMapping.put("System.Theme", Sys.Theme.class);
        classMapping.put("System.TruncationNotification", Sys.TruncationNotification.class);
        classMapping.put("System.UnlockScreen", Sys.UnlockScreen.class);
        classMapping.put("System.UpgradeRom", Sys.UpgradeRom.class);
        // TVController.State, Application.State and UIController.State share the same operation
        // text. Each returns the State class nested in its own outer class.
        classMapping.put("TVController.Operate", TVController.Operate.class);
        classMapping.put("TVController.State", TVController.State.class);
        // Template includes suffixed pairs such as General and General2, or Weather and WeatherV2.
        // findClass("Template", "Weather") returns Template.Weather.class and never the V2 class,
        // so a caller must pass the exact suffixed name to get the other one.
        classMapping.put("Template.AIShortcut", Template.AIShortcut.class);
        classMapping.put("Template.AdjustProgress", Template.AdjustProgress.class);
        classMapping.put("Template.Alarm", Template.Alarm.class);
        classMapping.put("Template.AncientPoem", Template.AncientPoem.class);
        classMapping.put("Template.Application", Template.Application.class);
        classMapping.put("Template.Attachment", Template.Attachment.class);
        classMapping.put("Template.BuslineInfo", Template.BuslineInfo.class);
        classMapping.put("Template.ConfirmCancelBox", Template.ConfirmCancelBox.class);
        classMapping.put("Template.Details", Template.Details.class);
        classMapping.put("Template.DeviceList", Template.DeviceList.class);
        classMapping.put("Template.DynamicDialogFlow", Template.DynamicDialogFlow.class);
        classMapping.put("Template.General", Template.General.class);
        classMapping.put("Template.General2", Template.General2.class);
        classMapping.put("Template.H5Page", Template.H5Page.class);
        classMapping.put("Template.H5RefreshCard", Template.H5RefreshCard.class);
        classMapping.put("Template.ImageCard", Template.ImageCard.class);
        classMapping.put("Template.Lists", Template.Lists.class);
        classMapping.put("Template.MatchUp", Template.MatchUp.class);
        // Template.Memo is nested in Template and has nothing to do with the Memo namespace keys
        // above. "Template.Memo" resolves through the Template outer class, "Memo.Delete" through
        // Memo, and Template.Application is separate from the Application namespace in the same
        // way.
        classMapping.put("Template.Memo", Template.Memo.class);
        classMapping.put("Template.Music", Template.Music.class);
        classMapping.put("Template.PersonDetail", Template.PersonDetail.class);
        classMapping.put("Template.PersonDisambiguation", Template.PersonDisambiguation.class);
        classMapping.put("Template.PersonSearchList", Template.PersonSearchList.class);
        classMapping.put("Template.PlayInfo", Template.PlayInfo.class);
        classMapping.put("Template.PlayTTS", Template.PlayTTS.class);
        classMapping.put("Template.PlayerRecord", Template.PlayerRecord.class);
        classMapping.put("Template.ResolveWords", Template.ResolveWords.class);
        classMapping.put("Template.RestrictDriving", Template.RestrictDriving.class);
        classMapping.put("Template.RichPicture", Template.RichPicture.class);
        classMapping.put("Template.SetDisplayProperty", Template.SetDisplayProperty.class);
        classMapping.put("Template.ShopRecommendation", Template.ShopRecommendation.class);
        classMapping.put("Template.SingleButton", Template.SingleButton.class);
        classMapping.put("Template.SwitchPanel", Template.SwitchPanel.class);
        classMapping.put("Template.SwitchPanelList", Template.SwitchPanelList.class);
        classMapping.put("Template.Table", Template.Table.class);
        classMapping.put("Template.Toast", Template.Toast.class);
        classMapping.put("Template.TouchBar", Template.TouchBar.class);
        classMapping.put("Template.Translation", Template.Translation.class);
        classMapping.put("Template.Videos", Template.Videos.class);
        classMapping.put("Template.Weather", Template.Weather.class);
        classMapping.put("Template.WeatherV2", Template.WeatherV2.class);
        classMapping.put("Template.WikiEvent", Template.WikiEvent.class);
        classMapping.put("Template.WordsInfo", Template.WordsInfo.class);
        // UIController.AuthorizationUpdated is a separate key from the Settings entry with the
        // same operation name. findClass("UIController", "AuthorizationUpdated") returns the class
        // nested in UIController.
        classMapping.put("UIController.AuthorizationUpdated", UIController.AuthorizationUpdated.class);
        classMapping.put("UIController.Bookmark", UIController.Bookmark.class);
        classMapping.put("UIController.EndScreenProjection", UIController.EndScreenProjection.class);
        classMapping.put("UIController.InputImages", UIController.InputImages.class);
        classMapping.put("UIController.InputText", UIController.InputText.class);
        classMapping.put("UIController.Interaction", UIController.Interaction.class);
        classMapping.put("UIController.InteractionEntityInfo", UIController.InteractionEntityInfo.class);
        classMapping.put("UIController.InteractionInfo", UIController.InteractionInfo.class);
        classMapping.put("UIController.Navigate", UIController.Navigate.class);
        classMapping.put("UIController.SetUIProperties", UIController.SetUIProperties.class);
        classMapping.put("UIController.StartScreenProjection", UIController.StartScreenProjection.class);
        classMapping.put("UIController.State", UIController.State.class);
        // Video and VideoPlayer are separate namespaces, and Video.DisplayDetails is distinct from
        // Station.DisplayDetails. findClass("Station", "DisplayDetails") and findClass("Video",
        // "DisplayDetails") return different classes.
        classMapping.put("Video.CurrentPageState", Video.CurrentPageState.class);
        classMapping.put("Video.Disambiguation", Video.Disambiguation.class);
        classMapping.put("Video.DisplayDetails", Video.DisplayDetails.class);
        classMapping.put("Video.SearchHistory", Video.SearchHistory.class);
        classMapping.put("Video.SearchTagsReset", Video.SearchTagsReset.class);
        classMapping.put("Video.ShowDetailPage", Video.ShowDetailPage.class);
        classMapping.put("Video.ShowSearchPage", Video.ShowSearchPage.class);
        // VideoRecgV0, like Application.SimulateClickV0, is registered only under its suffixed
        // name.
        classMapping.put("Video.VideoRecgV0", Video.VideoRecgV0.class);
        classMapping.put("VideoPlayer.LaunchPlayApp", VideoPlayer.LaunchPlayApp.class);
        classMapping.put("VideoPlayer.Play", VideoPlayer.Play.class);
        classMapping.put("VideoPlayer.PlayList", VideoPlayer.PlayList.class);
        classMapping.put("VideoPlayer.PlayMV", VideoPlayer.PlayMV.class);
        classMapping.put("VideoPlayer.VideoPlaybackState", VideoPlayer.VideoPlaybackState.class);
        // WeChat.Cancel shares its operation text with SpeechRecognizer.Cancel. The WeChat prefix
        // is what selects WeChat.Cancel.class.
        classMapping.put("WeChat.Cancel", WeChat.Cancel.class);
        classMapping.put("WeChat.ReadMessage", WeChat.ReadMessage.class);
        classMapping.put("WeChat.SendLocation", WeChat.SendLocation.class);
        classMapping.put("WeChat.SendMessage", WeChat.SendMessage.class);
        classMapping.put("WeChat.SendPhoto", WeChat.SendPhoto.class);
        classMapping.put("WeChat.SendVoiceMessage", WeChat.SendVoiceMessage.class);
        classMapping.put("WeChat.UpdateLocal", WeChat.UpdateLocal.class);
        // WearableController registers Switch, SetProperty and Execute, names also found under
        // other namespaces such as Bluetooth.Switch, System.SetProperty and Personalize.Execute.
        // The namespace prefix keeps each of these lookups separate.
        classMapping.put("WearableController.CheckStatus", WearableController.CheckStatus.class);
        classMapping.put("WearableController.Execute", WearableController.Execute.class);
        classMapping.put("WearableController.PropertyResults", WearableController.PropertyResults.class);
        classMapping.put("WearableController.SetProperty", WearableController.SetProperty.class);
        // This is the last registration in the static block. Once it runs, the table holds every
        // entry it will have, because no shown code adds to it or removes from it later.
        classMapping.put("WearableController.Switch", WearableController.Switch.class);
    }

    /**
     * Overrides the ApiNameMapping lookup. The two arguments are joined with a single dot, so only
     * the combined text matters, not where the split falls between them. An unknown pair yields
     * null rather than an exception, so callers need to check the result before using it.
     */
    @Override
    public Class<?> findClass(String namespace, String operation) {
        // Java string concatenation turns a null argument into the text "null". A null namespace
        // or operation therefore builds a key such as "null.Ping", which matches no entry, so the
        // method returns null instead of throwing.
        String key = namespace + "." + operation;
        // HashMap.get compares String keys with equals, so matching is exact and case-sensitive,
        // and a missing key returns null. This is the only place the table is read.
        return classMapping.get(key);
    }
}
