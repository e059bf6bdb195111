/*
 * Wraps an expression node that refers to an environment variable. It reports the node through
 * visitEnvironmentVariableExpression and hands out that variable child. The child lookup uses
 * findNotNullChildByClass, so a missing variable is treated as a broken tree rather than an
 * optional part, and the @NotNull return check backs that up. Visitor routing and null-argument
 * handling follow the same pattern as the binary and compare nodes.
 */
package com.intellij.vcs.gitlab.ultimate.features.expressionLang.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.vcs.gitlab.ultimate.features.expressionLang.psi.GitLabCiEnvironmentVariable;
import com.intellij.vcs.gitlab.ultimate.features.expressionLang.psi.GitLabCiEnvironmentVariableExpression;
import com.intellij.vcs.gitlab.ultimate.features.expressionLang.psi.GitLabCiVisitor;

import org.jetbrains.annotations.NotNull;

public class GitLabCiEnvironmentVariableExpressionImpl extends GitLabCiExpressionImpl implements GitLabCiEnvironmentVariableExpression {
    public GitLabCiEnvironmentVariableExpressionImpl(@NotNull ASTNode node) {
        super(node);
        if (node == null) {
            $$$reportNull$$$0(0);
        }

    }

    public void accept(@NotNull GitLabCiVisitor visitor) {
        if (visitor == null) {
            $$$reportNull$$$0(1);
        }

        // Sends the visitor to the handler for variable references rather than the generic
        // visitExpression.
        visitor.visitEnvironmentVariableExpression(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor == null) {
            $$$reportNull$$$0(2);
        }

        // Cast-and-dispatch for GitLabCiVisitor instances; anything else goes to the inherited
        // accept.
        if (visitor instanceof GitLabCiVisitor) {
            this.accept((GitLabCiVisitor) visitor);
        } else {
            super.accept(visitor);
        }

    }

    @NotNull
    public GitLabCiEnvironmentVariable getEnvironmentVariable() {
        // Returns the first direct child of type GitLabCiEnvironmentVariable. Unlike the list
        // getters of binary nodes, an absent child is an error here, not an empty result.
        GitLabCiEnvironmentVariable variable = this.findNotNullChildByClass(GitLabCiEnvironmentVariable.class);
        // Reached only if the lookup hands back null; it throws IllegalStateException naming
        // getEnvironmentVariable.
        if (variable == null) {
            $$$reportNull$$$0(3);
        }

        return variable;
    }

    // Throws for a violated @NotNull contract: index 3 is the return value, the others are parameters.
    private static void $$$reportNull$$$0(int index) {
        String format;
        switch (index) {
            case 3:
                format = "@NotNull method %s.%s must not return null";
                break;
            default:
                format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
        }

        // Index 3 formats only class and method, hence two slots.
        byte size = 3;
        switch (index) {
            case 3:
                size = 2;
                break;
            default:
        }

        Object[] args = new Object[size];
        switch (index) {
            case 1:
            case 2:
                args[0] = "visitor";
                break;
            case 3:
                args[0] = "com/intellij/vcs/gitlab/ultimate/features/expressionLang/impl/GitLabCiEnvironmentVariableExpressionImpl";
                break;
            default:
                args[0] = "node";
        }

        switch (index) {
            case 3:
                args[1] = "getEnvironmentVariable";
                break;
            default:
                args[1] = "com/intellij/vcs/gitlab/ultimate/features/expressionLang/impl/GitLabCiEnvironmentVariableExpressionImpl";
        }

        // The third slot names accept for the visitor checks and <init> for the node check.
        switch (index) {
            case 1:
            case 2:
                args[2] = "accept";
                break;
            case 3:
                break;
            default:
                args[2] = "<init>";
        }

        String message = String.format(format, args);
        // Parameter failures throw IllegalArgumentException; only the null return (index 3) throws
        // IllegalStateException.
        switch (index) {
            case 3:
                throw new IllegalStateException(message);
            default:
                throw new IllegalArgumentException(message);
        }
    }
}
