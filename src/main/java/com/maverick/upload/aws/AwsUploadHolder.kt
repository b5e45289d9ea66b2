/*
 * Holds one lazily built TransferUtility for the app and starts S3 uploads through it. The client
 * is made once under double-checked locking. It takes Cognito credentials from an identity pool
 * and sends both the identity and S3 calls to an endpoint under the app's base URL, using
 * path-style access. upload is the only public entry point, and callers pass a listener to learn
 * the outcome.
 */
package com.maverick.upload.aws

import android.content.Context
import com.amazonaws.ClientConfiguration
import com.amazonaws.auth.AnonymousAWSCredentials
import com.amazonaws.auth.CognitoCachingCredentialsProvider
import com.amazonaws.mobile.config.AWSConfiguration
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.regions.Region
import com.amazonaws.services.cognitoidentity.AmazonCognitoIdentityClient
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.S3ClientOptions
import com.amazonaws.services.s3.model.ObjectMetadata
import com.maverick.base.AppEnvConfig
import java.io.File

/**
 * The app's S3 transfer client, made once from the awsconfiguration resource (res/raw: the
 * Cognito credentials provider and the S3TransferUtility bucket and region).
 */
object AwsUploadHolder {

    @Volatile
    private var transferUtility: TransferUtility? = null

    /**
     * The volatile read skips the lock once a client exists, and the second check inside the lock
     * stops two threads from each creating one. The application context is used so no activity is
     * retained.
     */
    private fun transferUtility(context: Context): TransferUtility =
        transferUtility ?: synchronized(this) {
            transferUtility ?: create(context.applicationContext).also { transferUtility = it }
        }

    private fun create(context: Context): TransferUtility {
        val configuration = AWSConfiguration(context)
        // A missing S3TransferUtility section or Region entry gives an empty region name instead
        // of throwing here.
        val region = configuration.optJsonObject("S3TransferUtility")?.optString("Region").orEmpty()
        // The storage service (S3 and the Cognito identity pool) is reached under the app's server.
        val endpoint = AppEnvConfig.baseUrl + "aws"
        // The pool id sits under the active configuration name; a missing section or PoolId makes
        // these lookups throw, which reaches the provider's catch as an upload exception.
        val poolId = configuration.optJsonObject("CredentialsProvider").getJSONObject("CognitoIdentity")
            .getJSONObject(configuration.configuration).getString("PoolId")
        // The Cognito client signs nothing itself and is pointed at the same app endpoint as S3.
        val identity = AmazonCognitoIdentityClient(AnonymousAWSCredentials(), ClientConfiguration())
            .apply { setEndpoint(endpoint) }
        val credentials = CognitoCachingCredentialsProvider(context, null, poolId, null, null, identity, null)
        val s3 = AmazonS3Client(credentials, Region.getRegion(region))
        return TransferUtility.builder()
            .context(context)
            .awsConfiguration(configuration)
            .s3Client(s3)
            .build()
            .also {
                // Endpoint and path-style access are set after build on the same s3 instance the
                // utility holds; path style puts the bucket in the URL path, so one host serves
                // every bucket.
                s3.setEndpoint(endpoint)
                s3.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build())
            }
    }

    /**
     * Uploads [filePath] under [key] to the configured bucket; [listener] hears the progress and
     * the final state.
     */
    fun upload(
        context: Context,
        filePath: String,
        key: String,
        metadata: ObjectMetadata,
        listener: TransferListener
    ): TransferObserver =
        transferUtility(context).upload(key, File(filePath), metadata).apply {
            // The listener is attached to the observer that upload returns, so it hears this
            // transfer's progress and final state.
            setTransferListener(listener)
        }
}
