package com.talnora.mailanddrive.model.response

/**
 * Codes returned when sending a mail fails because of its parameters.
 */
enum class SendingMailErrorStatus(val code: Int) {
    /**
     * Cas général d'un retour de code d'erreur suficient pour donner des informations sur l'erreur rencontrée dans les paramètres choisis lors de la préparation de l'envoi d'un message
     */
    PARAMETER_DEFAULT(200),

    /**
     * Le mail id du mail d'origine d’une réponse est invalide
     */
    BAD_MAIL_ID(300),

    /**
     * La taille totale des pièces jointes dépasse la taille limite autorisée
     */
    ATTACHMENT_TOTAL_OVERSIZED(311),

    /**
     * Aucun des destinataires n'est valide
     */
    ALL_RECIPIENTS_INVALID(318),

    /**
     * Retour uniquement si « SUPPORT_CSID_ERROR » à true et que le CSID est soit vide soit ne correspond pas à la clé de session et donc que la demande de clé a d’abord été faite. Dans la réponse, le CSID est à l’intérieur du tag response entre les tags <csid> et </csid> (réponse via requête POST)
     */
    CSID_INCORRECT(370),

    /**
     * Erreur dans le format du nom de l’expéditeur (Mode compatible Live)
     */
    STATUS_DISPLAYNAME_FROM_INVALID_FORMAT(372),

    /**
     * Erreur dans le format des destinataires (Mode compatible Live)
     */
    STATUS_DISPLAYNAME_RECIPIENT_INVALID_FORMAT(373);

    companion object {
        /**
         * This checks the whole range, not just the listed codes. For example, 350 counts and 400
         * does not.
         */
        fun isSendingMailParameterError(code: Int) = code in 200..399
    }
}
