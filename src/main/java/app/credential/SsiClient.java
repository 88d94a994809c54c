/*
 * Per-client facade over an SSI agent session: it holds the current wallet, the session built on
 * it, and the services and protocol handlers taken from that session's container. setupSession is
 * the one place that binds all of these; the constructor calls it with the SDK's global wallet and
 * config, and the openWallet and quataVel flows end by calling it again on the new wallet through
 * step objects. Handlers are made once and kept across rebuilds, and callers register them with
 * the shared dispatcher. Message, proposal and crypto calls each build a fresh plugin context from
 * the current session's ledger service.
 */
package app.credential;

import com.skt.ssi.api.CredentialInfo;
import com.skt.ssi.config.AuthConf;
import com.skt.ssi.config.SsiConf;
import com.skt.ssi.exceptions.SsiException;
import com.skt.ssi.storage.UserDataV10Record;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;

import agent.dispatch.DispatchContext;
import agent.dispatch.Dispatchers;
import app.agent.messaging.ConnectionMessenger;
import app.auth.client.AuthClient;
import app.auth.setup.AuthSetup;
import app.config.Session;
import app.config.SessionFactory;
import app.connection.ConnectionManager;
import app.protocol.handler.ConnectionHandler;
import app.protocol.trustping.TrustPingHandler;
import app.credentials.CredentialApi;
import app.credentials.TimedLookup;
import app.indy.api.wallet2.WalletService;
import app.plugin.profile.PluginContext;
import app.plugin.profile.PluginProfile;
import app.sdk.agent.storage.RecordStorage;
import app.util.Log;
import app.wallet3.DidWallet;
import app.wallet3.WalletManager;

public class SsiClient {
   /**
    * Receives every handler and callback registered through this client; exposed through
    * getDispatcher.
    */
   public final Dispatchers dispatcher;
   public PluginProfile ledgerService;
   /**
    * Set only when the auth client is enabled in the SDK config, so processAuthChallenge,
    * hasCredential and setCredentialCallbacks need that setting.
    */
   public AuthClient credentialHolder;
   public CredentialApi credentialService;
   public TimedLookup proofService;
   public RecordStorage userDataStore;
   public WalletService currentWallet;
   /**
    * Replaced by a new WalletManager on every setupSession; it performs the open, close, import,
    * delete, export and DID qualification calls.
    */
   public WalletManager walletService;
   public DidWallet walletOps;
   public Session agentContext;
   public SsiConf ssiConf;
   /**
    * The three handlers are created on the first setupSession and kept afterwards, so handlers
    * already given to the dispatcher stay the same objects after a wallet switch.
    */
   public CredentialProtocolHandler holderHandler;
   public PresentationHandler verifierHandler;
   public ProblemReportHandler proverHandler;
   public static final String TAG = "h0";

   /**
    * Needs SsiSdk initialized first, because setupSession reads the global config's wallet and
    * auth settings; the handlers start null so the first setupSession creates them.
    */
   public SsiClient() {
      this.agentContext = null;
      this.dispatcher = new Dispatchers();
      this.holderHandler = null;
      this.verifierHandler = null;
      this.proverHandler = null;
      setupSession(SsiSdk.getWallet(), SsiSdk.getConfig());
   }

   /**
    * Opens the named wallet and yields that stage; directConnect is not read.
    */
   private CompletionStage checkWalletExists(String walletName, Boolean directConnect) {
      return walletService.openWalletDefault(walletName);
   }

   private CompletionStage activateWallet(WalletService currentWallet) {
      // Qualifies the wallet's DID, then WalletSwitchStep rebuilds the session on that wallet and
      // the stage yields true.
      return walletService.qualifyDidDefault(currentWallet)
            .thenApply(new WalletSwitchStep(this, currentWallet));
   }

   public CompletionStage importWalletAsync(String agentName, String walletKey, String walletName, Void v) {
      return importWallet(agentName, walletKey, walletName, v);
   }

   public CompletionStage walletExistsAsync(String walletName, Boolean directConnect) {
      return checkWalletExists(walletName, directConnect);
   }

   public CompletionStage activateWalletAsync(WalletService currentWallet) {
      return activateWallet(currentWallet);
   }

   public Boolean activateImportedWalletAsync(WalletService currentWallet, Void v) {
      return activateImportedWallet(currentWallet, v);
   }

   public Boolean activateOpenedWalletAsync(WalletService currentWallet, Void v) {
      return activateOpenedWallet(currentWallet, v);
   }

   public CompletionStage openWalletAsync(WalletService currentWallet) {
      return openWalletAndActivate(currentWallet);
   }

   /**
    * Opens the wallet, then WalletImportStep qualifies its DID and rebuilds the session on it; any
    * failure in the chain is logged and the future yields false instead of failing.
    */
   public CompletableFuture<Boolean> openWallet(String walletName) {
      return walletService.openWalletDefault(walletName).thenCompose(new WalletImportStep(this))
            .exceptionally(OpenErrorHandler.INSTANCE);
   }

   public String processAuthChallenge(String request) {
      return credentialHolder.respondToChallenge(request);
   }

   public boolean hasCredential(String credentialId) {
      return credentialHolder.processAuthResponseAck2(credentialId);
   }

   public CompletableFuture<List<UserDataV10Record>> getUserDataByTag(String tag) {
      Log.traceFormattedTagged(TAG, "retrievedUserDataV10ByTag >>> tag: {}", tag);

      return UserDataV10Record.retrieveByTag(this.getUserDataStore(), tag);
   }

   public CompletableFuture<String> saveUserData(UserDataV10Record record) {
      Log.traceFormattedTagged(TAG, "saveUserDataV10 >>> record: {}", record);
      return UserDataV10Record.save(this.getUserDataStore(), record);
   }

   public void setCredentialCallbacks(CredentialCallbacks protocolClient) {
      credentialHolder.setDispatcher(protocolClient);
   }

   public void registerHandler(ConnectionHandler connectionReceiver) {
      dispatcher.setConnection(connectionReceiver);
   }

   /**
    * With the holder disabled nothing is registered and SsiException is thrown; otherwise the same
    * service object serves both the credential and the presentation handler before each is
    * registered.
    */
   public void startHolder(PresentationService credentialReceiver) {
      if (SsiSdk.getConfig().getService().getEnableHolder()) {
         holderHandler.setIssueDispatcher(credentialReceiver);
         dispatcher.setCredential(holderHandler);
         verifierHandler.setCredentialSelector(credentialReceiver);
         dispatcher.setPresentation(verifierHandler);
      } else
         throw new SsiException("Holder is not enabled.");
   }

   public void registerSender(MessageSender messageSender) {
      dispatcher.setDebug(messageSender);
   }

   public void registerReceiver(app.protocol.handler.MessageSender messageReceiver) {
      dispatcher.setMessage(messageReceiver);
   }

   public void startProtocolHandlers(ProtocolCallbacks protocolClient) {
      // One client gets callbacks from all three handlers. Only proverHandler is registered with
      // the dispatcher here; the other two reach it through startHolder.
      holderHandler.setAckDispatcher(protocolClient);
      verifierHandler.setProofDispatcher(protocolClient);
      proverHandler.setDispatcher(protocolClient);
      dispatcher.setNotifier(proverHandler);
   }

   public void setTrustPingReceiver(TrustPingHandler trustPingReceiver) {
      dispatcher.setPing(trustPingReceiver);
   }

   /**
    * join blocks the caller until the wallet finishes and throws CompletionException if the
    * encryption fails.
    */
   public byte[] anonCrypt(String key, byte[] data) {
      CompletableFuture<byte[]> msgFuture = walletOps.anonCrypt(key, data);
      return msgFuture.join();
   }

   /**
    * Static so AgentCloseStep can call it with the messenger it holds; the result is that
    * messenger's waitResponse stage.
    */
   public static CompletionStage getAgentState(ConnectionMessenger agent, Void v) {
      return agent.waitResponse();
   }

   public CompletableFuture<OutboundMessage> sendTrustPing(String did, String msg) {
      PluginContext ctx = this.getLedgerService().createPluginContext();
      // The message goes over the first connection with that DID.
      return new ConnectionManager(ctx).findConnectionByDid(null, did)
            .thenCompose(connections -> ConnectionMessenger.createBasicMessage(ctx, connections.get(0).getId(), msg));
   }

   public CompletableFuture<OutboundMessage> sendProtocolMessage(String did, CredentialProposal proposal) {
      // Each call builds a fresh messenger whose DispatchContext points back at this client.
      ConnectionMessenger agent = new ConnectionMessenger(this.getLedgerService().createPluginContext(),
            new DispatchContext(this, null, null, null));
      return agent.createCredentialProposal(did, proposal);
   }

   public CompletableFuture<OutboundMessage> sendQuataVelMessage(String did, PresentationProposal proposal) {
      ConnectionMessenger agent = new ConnectionMessenger(this.getLedgerService().createPluginContext(),
            new DispatchContext(this, null, null, null));
      // A null proposal is passed on as a null body instead of being dereferenced.
      return (proposal != null) ? agent.createPresentationProposal(did, proposal.getProposal()) :
            agent.createPresentationProposal(did, null);
   }

   public byte[] sign(String key, byte[] payload) {
      // The single payload is wrapped in a one-element array for the wallet's sign call.
      CompletableFuture<byte[]> msgFuture = walletOps.sign(key, new byte[][] { payload });
      // Blocks the calling thread, the same as anonCrypt.
      return msgFuture.join();
   }

   public CompletableFuture<Void> logoutAgent() {
      // After the close, WalletClearer nulls currentWallet, so a later quataVel imports directly
      // without closing first.
      return walletService.closeWallet(currentWallet).thenAccept(new WalletClearer(this));
   }

   public CompletableFuture<Boolean> checkRevocation(String credentialId) {
      return credentialService.isCredentialRevoked(credentialId);
   }

   public CompletableFuture<Void> deleteUserData(UserDataV10Record record) {
      Log.traceFormattedTagged(TAG, "deleteUserDataV10 >>> record: {}", record);

      return record.delete(this.getUserDataStore());
   }

   public CompletableFuture<Void> removeWallet(String agentName) {
      return walletService.deleteWalletDefault(agentName);
   }

   public CompletableFuture<OutboundMessage> processMessage(InboundMessage message) {

      // An empty payload is rejected by throwing straight to the caller, not through a failed
      // future.
      if (message.getRawJson().isEmpty()) {
         throw new IllegalArgumentException("failed to dispatch. payload is empty");
      } else {
         ConnectionMessenger agent = new ConnectionMessenger(
               this.getLedgerService().createPluginContext(),
               new DispatchContext(this, null, null, null));

         CompletableFuture<Void> processFuture = agent.receive(message.getRawJson());
         // The reply is awaited only after receive succeeds. If receive fails, the dispatch step
         // does not run.
         return processFuture.thenCompose(new AgentCloseStep(agent));
      }

   }

   private void clearWallet(Void v) {
      currentWallet = null;
   }

   /**
    * Public entry for WalletClearer; it only clears currentWallet and closes nothing.
    */
   public void resetWallet(Void v) {
      clearWallet(v);
   }

   private CompletionStage deleteWallet(String walletName, Void v) {
      return walletService.deleteWalletDefault(walletName);
   }

   /**
    * Deletes the named wallet; ConnectionStep calls it in quataVel right after the current wallet
    * is closed.
    */
   public CompletionStage lookupByNameAsync(String walletName, Void v) {
      return deleteWallet(walletName, v);
   }

   private CompletionStage importWallet(String agentName, String walletKey, String walletName, Void v) {
      return walletService.importWalletDefault(agentName, walletKey, walletName);
   }

   /**
    * Both activation methods rebuild the session on the given wallet with the config from the last
    * setupSession; the Void argument is the unused result of DID qualification.
    */
   private Boolean activateImportedWallet(WalletService currentWallet, Void e) {
      this.setupSession(currentWallet, ssiConf);
      return Boolean.TRUE;
   }

   private Boolean activateOpenedWallet(WalletService currentWallet, Void e) {
      this.setupSession(currentWallet, ssiConf);
      return Boolean.TRUE;
   }

   /**
    * Static so ImportErrorHandler can call it; it logs only the message and yields false, so the
    * chain completes normally.
    */
   public static Boolean logImportFailure(Throwable error) {
      Log.errorFormattedTagged(TAG, "failed to import a wallet. err: {}", error.getMessage());
      return false;
   }

   /**
    * Same pattern as logImportFailure, used by OpenErrorHandler for openWallet.
    */
   public static Boolean logOpenFailure(Throwable error) {
      Log.errorFormattedTagged(TAG, "failed to open a wallet. err: {}", error.getMessage());
      return false;
   }

   public CompletableFuture<Boolean> createConnection(String importWalletAgentName, String importWalletKey) {
      PluginContext ctx = this.getLedgerService().createPluginContext();
      // The wallet passed to exportWallet is the one held in the plugin context's container;
      // this.walletService only performs the export.
      WalletService walletService =
            (WalletService) ctx.getContext().getContainer().getInstances().get(WalletService.class);
      return this.walletService.exportWallet(walletService, importWalletAgentName, importWalletKey);
   }

   private CompletionStage openWalletAndActivate(WalletService currentWallet) {
      // Same as activateWallet but continues with WalletResetStep; openWallet reaches it through
      // WalletImportStep.
      return walletService.qualifyDidDefault(currentWallet)
            .thenApply(new WalletResetStep(this, currentWallet));
   }

   public CompletableFuture<List<CredentialInfo>> listCredentials() {
      return credentialService.listCredentials();
   }

   public Dispatchers getDispatcher() {
      return dispatcher;
   }

   public PluginProfile getLedgerService() {
      return ledgerService;
   }

   public CompletableFuture<String> getVerkey(String credentialId) {
      return credentialService.requestCredential(credentialId);
   }

   public CompletableFuture<String> getSchema(String credentialId) {
      return credentialService.getMasterSecretId(credentialId);
   }

   public RecordStorage getUserDataStore() {
      return userDataStore;
   }

   /*
    * Without an open wallet the import runs directly. Otherwise the open wallet is closed,
    * the target wallet deleted, imported, opened and activated.
    */
   public CompletableFuture<Boolean> quataVel(String agentName, String importWalletAgentName, String importWalletKey) {
      // Read once, so the close below acts on the wallet seen at entry.
      WalletService wallet = currentWallet;
      if (wallet == null) {
         // This branch runs none of the later steps and has no ImportErrorHandler, so an import
         // failure fails the returned future instead of yielding false.
         return walletService.importWalletDefault(agentName, importWalletKey, importWalletAgentName);
      }
      // Each step starts only after the previous stage completes; a failure at any step skips the
      // rest and ImportErrorHandler turns it into false.
      return walletService.closeWallet(wallet)
            .thenCompose(new ConnectionStep(this, importWalletAgentName))
            .thenCompose(new WalletRestoreStep(this, agentName, importWalletKey, importWalletAgentName))
            .thenCompose(new WalletLookupStep(this, importWalletAgentName))
            .thenCompose(new WalletInitStep(this))
            .exceptionally(ImportErrorHandler.INSTANCE);
   }

   public final void setupSession(WalletService walletService, SsiConf config) {
      // The wallet and config are stored before the session is built, so the activation methods
      // can later reuse ssiConf.
      this.currentWallet = walletService;
      this.ssiConf = config;
      this.agentContext = SessionFactory.createSession(config, walletService);
      if (this.holderHandler == null) {
         this.holderHandler = new CredentialProtocolHandler();
      }

      if (this.verifierHandler == null) {
         this.verifierHandler = new PresentationHandler();
      }

      if (this.proverHandler == null) {
         this.proverHandler = new ProblemReportHandler();
      }

      // Every service comes from the new session's container and replaces the one from any earlier
      // setup.
      this.ledgerService = (PluginProfile) this.agentContext.getContainer().getInstances().get(PluginProfile.class);
      this.credentialService = (CredentialApi) this.agentContext.getContainer().getInstances().get(CredentialApi.class);
      this.proofService = (TimedLookup) this.agentContext.getContainer().getInstances().get(TimedLookup.class);
      this.userDataStore = (RecordStorage) this.agentContext.getContainer().getInstances().get(RecordStorage.class);
      this.walletOps = (DidWallet) this.agentContext.getContainer().getInstances().get(DidWallet.class);
      PluginContext pluginCtx = this.ledgerService.createPluginContext();
      new ConnectionManager(pluginCtx);
      // Built from the wallet section of the config passed in.
      this.walletService = new WalletManager(config.getWallet());
      // Auth switches are read from the SDK's global config, not from the config argument.
      AuthConf authConfig = SsiSdk.getConfig().getAuth();
      if (authConfig.getEnableServer()) {
         new AuthSetup(pluginCtx);
      }

      if (authConfig.getEnableClient()) {
         // Without enableClient, credentialHolder keeps its earlier value, which is null on the
         // first setup.
         this.credentialHolder = new AuthClient(pluginCtx);
      }

   }

   public CompletableFuture<Boolean> removeCredential(String credentialId) {
      return credentialService.deleteCredential(credentialId);
   }

}
