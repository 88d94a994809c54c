/*
 * Defines a closed set of channel actions. Each subclass passes a fixed name string to the base
 * and holds its own data. Most wrap a ChannelPayload: requests usually hold a HashMap of
 * arguments, responses hold a ChannelResponse, and a few are star-projected or generic. Every
 * instance also carries a mutable callback that turns the action into a StateEvent and stays null
 * until assigned. All name strings are distinct, but three differ from their class names.
 */
package com.weldano.initial.common

import com.weldano.initial.channel.ChannelPayload
import com.weldano.initial.common.model.ChannelResponse
import com.weldano.initial.common.model.PairwiseData

import agent.session.StateEvent

import java.util.HashMap

/**
 * Because the class is sealed, all subclasses are known at compile time, so a when over Action can
 * be exhaustive. The data property lives only on subclasses, so reading it needs a cast or smart
 * cast.
 */
sealed class Action(val name: String) {

  /**
   * Belongs to each instance and is not shared between actions. It is null until assigned, so call
   * it through ?. or after a null check.
   */
  var action: ((Action) -> StateEvent)? = null

  /**
   * Its name is "InitSdk", not the class name. The star projection accepts a payload of any type,
   * but reads from it give Any?.
   */
  class RequestSdkInit(
    val data: ChannelPayload<*>
  ) : Action("InitSdk")

  /**
   * Its name is "DoneInitSdk", with the words in a different order from the class name.
   */
  class DoneSdkInit(val data: ChannelPayload<ChannelResponse>) : Action("DoneInitSdk")

  class StartCloudAgentInit(val data: ChannelPayload<Any>) : Action("StartCloudAgentInit")

  /**
   * Generic in T, so each call site picks the payload type. The name string ignores T, so
   * instances with different T share one name.
   */
  class DoneCloudAgentInit<T>(val data: ChannelPayload<T>) : Action("DoneCloudAgentInit")

  /**
   * Its name is "RequestConnection", so looking up by name never finds "ConnectionInvitation".
   */
  class ConnectionInvitation(val data: ChannelPayload<HashMap<*, *>>) : Action("RequestConnection")

  class ListenConnectionState(val data: ChannelPayload<String>) : Action("ListenConnectionState")

  class DoneConnection<T>(val data: ChannelPayload<T>) : Action("DoneConnection")

  class RequestPairwiseData(val data: ChannelPayload<HashMap<*, *>>) :
    Action("RequestPairwiseData")

  class GetPingRespond(val data: ChannelPayload<PairwiseData>) : Action("GetPingRespond")

  class ResponsePairwiseData(val data: ChannelPayload<ChannelResponse>) :
    Action("ResponsePairwiseData")

  /**
   * The only action that holds its data directly instead of in a ChannelPayload, so T can be any
   * value.
   */
  class OutboundMessageArrived<T>(val data: T) : Action("OutboundMessageArrived")

  class GetMessages(val data: ChannelPayload<HashMap<*, *>>) : Action("GetMessages")

  class LoadingGetMessages(val data: ChannelPayload<ChannelResponse>) : Action("LoadingGetMessages")

  class GetCredentialPropose(val data: ChannelPayload<HashMap<*, *>>) : Action("GetCredentialPropose")

  class ResponseCredentialPropose(val data: ChannelPayload<ChannelResponse>) :
    Action("ResponseCredentialPropose")

  class ConfirmCredentialPreview(val data: ChannelPayload<Any>) :
    Action("ConfirmCredentialPreview")

  class GetPresentationPropose(val data: ChannelPayload<HashMap<*, *>>) :
    Action("GetPresentationPropose")

  class ResponsePresentationPropose(val data: ChannelPayload<ChannelResponse>) :
    Action("ResponsePresentationPropose")

  class ConfirmSelectedCredential(val data: ChannelPayload<HashMap<*, *>>) :
    Action("ConfirmSelectedCredential")

  class ConfirmPresentationPreview(val data: ChannelPayload<HashMap<*, *>>) :
    Action("ConfirmPresentationPreview")

  class RequestCredentials(
    val data: ChannelPayload<*>
  ) :
    Action("RequestCredentials")

  class ResponseCredentials(
    val data: ChannelPayload<ChannelResponse>
  ) :
    Action("ResponseCredentials")

  class RequestRevocationState(
    val data: ChannelPayload<HashMap<*, *>>
  ) : Action("RequestRevocationState")

  class ResponseRevocationState(val data: ChannelPayload<ChannelResponse>) :
    Action("ResponseRevocationState")

  class SendBasicMessage(val data: ChannelPayload<HashMap<*, *>>) : Action("SendBasicMessage")

  class ResponseBasicMessage(val data: ChannelPayload<ChannelResponse>) :
    Action("ResponseBasicMessage")

  /**
   * Needs exactly HashMap<Any, Any>. HashMap is invariant, so a HashMap<String, String> will not
   * compile here, unlike the star-projected maps elsewhere.
   */
  class RequestDispatch(
    val data: ChannelPayload<HashMap<Any, Any>>
  ) : Action("RequestDispatch")

  class ResponseDispatch(
    val data: ChannelPayload<ChannelResponse>
  ) : Action("ResponseDispatch")

  class RequestSigning(
    val data: ChannelPayload<HashMap<*, *>>
  ) : Action("RequestSigning")

  class RequestEncryption(val data: ChannelPayload<HashMap<*, *>>) : Action("RequestEncryption")

  class RequestCredentialDelete(val data: ChannelPayload<HashMap<*, *>>) :
    Action("RequestCredentialDelete")

  class ResponseCredentialDelete(val data: ChannelPayload<ChannelResponse>) :
    Action("ResponseCredentialDelete")

  class RequestBackup(val data: ChannelPayload<HashMap<*, *>>) : Action("RequestBackup")

  class ResponseBackup(val data: ChannelPayload<ChannelResponse>) : Action("ResponseBackup")

  class RequestRestore(val data: ChannelPayload<HashMap<*, *>>) : Action("RequestRestore")
  class ResponseRestore(val data: ChannelPayload<ChannelResponse>) : Action("ResponseRestore")

  class RequestWalletDelete(val data: ChannelPayload<HashMap<*, *>>) :
    Action("RequestWalletDelete")

  class ResponseWalletDelete(val data: ChannelPayload<ChannelResponse>) :
    Action("ResponseWalletDelete")

  class RequestUserDataSave(val data: ChannelPayload<HashMap<*, *>>) : Action("RequestUserDataSave")
  class ResponseUserDataSave(val data: ChannelPayload<ChannelResponse>) :
    Action("ResponseUserDataSave")

  class RequestUserDataLoad(val data: ChannelPayload<HashMap<*, *>>) : Action("RequestUserDataLoad")

  class ResponseUserDataLoad(val data: ChannelPayload<ChannelResponse>) :
    Action("ResponseUserDataLoad")

  class RequestUserDataDelete(val data: ChannelPayload<HashMap<*, *>>) :
    Action("RequestUserDataDelete")

  class ResponseUserDataDelete(val data: ChannelPayload<ChannelResponse>) :
    Action("ResponseUserDataDelete")

  class SetWebHook(val data: ChannelPayload<HashMap<*, *>>) : Action("SetWebHook")

  class ResponseSetWebHook(val data: ChannelPayload<ChannelResponse>) :
    Action("ResponseSetWebHook")

  /**
   * Error action that carries a ChannelResponse payload, like the Response actions.
   */
  class GetSomeError(val data: ChannelPayload<ChannelResponse>) : Action("GetSomeError")
}
