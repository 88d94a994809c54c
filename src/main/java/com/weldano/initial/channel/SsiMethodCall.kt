/*
 * Maps each method name Flutter sends to an enum entry and, for every entry except InitSDK, to the
 * first constructor of an Action subclass. MethodChannelHandler finds an entry by methodName and
 * calls that constructor with a ChannelPayload to build the action it dispatches. Some names
 * differ from their entry, such as createBasicMessage for SendBasicMessage and setWebhook for
 * SetWebHook, so lookups must use the exact strings.
 */
package com.weldano.initial.channel

import com.weldano.initial.common.Action
import kotlin.reflect.KClass
import kotlin.reflect.KFunction

/**
 * actionClass is a var on shared enum singletons, so assigning it changes which Action every later
 * call of that method builds. Null means the handler deals with the call itself.
 */
enum class SsiMethodCall(val methodName: String, var actionClass: KFunction<Action>? = null) {
    /**
     * No constructor here: MethodChannelHandler handles initSDK directly through
     * KeystoreInitializer.
     */
    InitSDK("initSDK"),
    SignUpMediator("signUpMediator", Action.StartCloudAgentInit::class.constructorList()),
    GetCredentials("getCredentials", Action.RequestCredentials::class.constructorList()),
    IsCredentialRevoked(
        "isCredentialRevoked",
        Action.RequestRevocationState::class.constructorList()
    ),
    GetPairwiseData("getPairwiseData", Action.RequestPairwiseData::class.constructorList()),
    ConnectInvitation("connectInvitation", Action.ConnectionInvitation::class.constructorList()),
    GetCredentialPropose(
        "getCredentialPropose",
        Action.GetCredentialPropose::class.constructorList()
    ),
    Dispatch("dispatch", Action.RequestDispatch::class.constructorList()),
    GetMessage("getMessage", Action.GetMessages::class.constructorList()),
    SendBasicMessage("createBasicMessage", Action.SendBasicMessage::class.constructorList()),
    ConfirmCredentialPreview(
        "confirmCredentialPreview",
        Action.ConfirmCredentialPreview::class.constructorList()
    ),
    GetPresentationPropose(
        "getPresentationPropose",
        Action.GetPresentationPropose::class.constructorList()
    ),
    ConfirmSelectedCredential(
        "confirmSelectedCredential",
        Action.ConfirmSelectedCredential::class.constructorList()
    ),
    ConfirmPresentationPreview(
        "confirmPresentationPreview",
        Action.ConfirmPresentationPreview::class.constructorList()
    ),
    CryptoSign("cryptoSign", Action.RequestSigning::class.constructorList()),
    CipherEncrypt("cipherEncrypt", Action.RequestEncryption::class.constructorList()),
    DeleteCredential("deleteCredential", Action.RequestCredentialDelete::class.constructorList()),
    BackupWallet("backupWallet", Action.RequestBackup::class.constructorList()),
    RestoreWallet("restoreWallet", Action.RequestRestore::class.constructorList()),
    DeleteWallet("deleteWallet", Action.RequestWalletDelete::class.constructorList()),
    SaveUserData("saveUserData", Action.RequestUserDataSave::class.constructorList()),
    GetUserData("getUserData", Action.RequestUserDataLoad::class.constructorList()),
    DeleteUserData("deleteUserData", Action.RequestUserDataDelete::class.constructorList()),
    SetWebHook("setWebhook", Action.SetWebHook::class.constructorList());
}

// Constructor of the action class, called with a ChannelPayload to build the action.
fun <T : Action> KClass<T>.constructorList(): KFunction<T> = constructors.first()
