package app.pfp.viewmodel

/*
 * The command holders of the camera and preview view models name their updaters by the state
 * field each one raises (field a, b, c, d in declaration order of the view model's state class);
 * these aliases give the updaters of this package those names.
 */

/** Raises the camera state's first field (captureInProgress). */
typealias PfpCameraFieldAUpdater = PfpCameraFirstEventUpdater

/** Raises the camera state's third field (flashOn). */
typealias PfpCameraFieldCUpdater = PfpCameraThirdEventUpdater

/** Raises the preview state's first field (isReady). */
typealias PfpPreviewFieldAUpdater = PfpPreviewFirstEventUpdater

/** Raises the preview state's second field (isSaving). */
typealias PfpPreviewFieldBUpdater = PfpPreviewSecondEventUpdater

/** Raises the preview state's third field (isError). */
typealias PfpPreviewFieldCUpdater = PfpPreviewThirdEventUpdater

/** Raises the preview state's fourth field (isSaved). */
typealias PfpPreviewFieldDUpdater = PfpPreviewFourthEventUpdater
